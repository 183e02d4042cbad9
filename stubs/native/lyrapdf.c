/* Stand-in for the lyrapdf native PDF renderer (JNI of com.ixleria.format.pdf.PDFEngine): reads the page objects of the PDF file it is given (page count, /MediaBox, /CropBox, /Rotate) and draws every page blank. */
#define _GNU_SOURCE
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DOCS 64

typedef struct {
	int num, parent, isPages, count, rotate, hasRotate, hasMedia, hasCrop;
	double media[4], crop[4];
} Node;

typedef struct {
	Node *nodes;
	int nnodes, npages, root;
	int *pages; /* node index of each /Type /Page object, in file order */
	int npageNodes;
} Doc;

static Doc *docs[MAX_DOCS + 1]; /* a document's id is its slot, 1..MAX_DOCS */

static int isDelim(char c)
{
	return c == 0 || strchr(" \t\r\n\f()<>[]{}/%", c) != NULL;
}

/* The first name token `name` in [p, end), or NULL; returns the position after it */
static const char *findName(const char *p, const char *end, const char *name)
{
	size_t n = strlen(name);
	while (p < end) {
		const char *q = memmem(p, end - p, name, n);
		if (!q)
			return NULL;
		if (q + n >= end || isDelim(q[n]))
			return q + n;
		p = q + 1;
	}
	return NULL;
}

static int nameAt(const char *p, const char *end, const char *name)
{
	size_t n = strlen(name);
	return end - p >= (long)n && !memcmp(p, name, n) && (p + n == end || isDelim(p[n]));
}

static const char *skipWs(const char *p, const char *end)
{
	while (p < end && (*p == 0 || strchr(" \t\r\n\f", *p)))
		p++;
	return p;
}

static int readBox(const char *p, const char *end, const char *key, double *box)
{
	p = findName(p, end, key);
	if (!p || (p = skipWs(p, end)) >= end || *p != '[')
		return 0;
	p++;
	for (int i = 0; i < 4; i++) { /* PDF numbers: [+-]digits[.digits], read without the C locale */
		double sign = 1, scale = 0;
		int digits = 0;
		p = skipWs(p, end);
		if (p < end && (*p == '-' || *p == '+'))
			sign = *p++ == '-' ? -1 : 1;
		for (box[i] = 0; p < end && ((*p >= '0' && *p <= '9') || (*p == '.' && !scale)); p++) {
			if (*p == '.') {
				scale = 1;
				continue;
			}
			box[i] = box[i] * 10 + (*p - '0');
			scale *= 10;
			digits++;
		}
		if (!digits)
			return 0;
		box[i] = sign * box[i] / (scale ? scale : 1);
	}
	return 1;
}

static int readInt(const char *p, const char *end, const char *key, int *val)
{
	char *e;
	p = findName(p, end, key);
	if (!p)
		return 0;
	*val = (int)strtol(p, &e, 10);
	return e != p;
}

/* Start of the "N G obj" that holds pos (NULL if none), its object number in *num */
static const char *objStart(const char *buf, const char *pos, int *num)
{
	for (const char *q = pos - 3; q > buf; q--) {
		if (memcmp(q, "obj", 3) || !strchr(" \t\r\n\f", q[-1]) || !isDelim(q[3]))
			continue;
		const char *s = q - 1;
		for (int field = 0; field < 2; field++) { /* generation, then object number */
			while (s > buf && strchr(" \t\r\n\f", *s))
				s--;
			while (s > buf && s[-1] >= '0' && s[-1] <= '9')
				s--;
			if (field == 0)
				s--;
		}
		*num = atoi(s);
		return s;
	}
	*num = 0;
	return NULL;
}

static void parse(Doc *d, const char *buf, const char *end)
{
	const char *p = buf;
	while ((p = findName(p, end, "/Type")) != NULL) {
		const char *q = skipWs(p, end), *after;
		int isPages;
		if (nameAt(q, end, "/Pages"))
			isPages = 1;
		else if (nameAt(q, end, "/Page"))
			isPages = 0;
		else
			continue;
		after = q + (isPages ? 6 : 5);
		Node n;
		memset(&n, 0, sizeof n);
		const char *s = objStart(buf, q, &n.num), *e = findName(after, end, "endobj");
		if (!s)
			s = q;
		if (!e)
			e = end;
		n.isPages = isPages;
		readInt(s, e, "/Parent", &n.parent);
		readInt(s, e, "/Count", &n.count);
		n.hasRotate = readInt(s, e, "/Rotate", &n.rotate);
		n.hasMedia = readBox(s, e, "/MediaBox", n.media);
		n.hasCrop = readBox(s, e, "/CropBox", n.crop);
		int i = 0; /* a later version of the same object (incremental update) replaces it */
		while (i < d->nnodes && !(n.num && d->nodes[i].num == n.num))
			i++;
		if (i == d->nnodes) {
			d->nodes = realloc(d->nodes, (d->nnodes + 1) * sizeof(Node));
			d->nnodes++;
			if (!isPages) {
				d->pages = realloc(d->pages, (d->npageNodes + 1) * sizeof(int));
				d->pages[d->npageNodes++] = i;
			}
		}
		d->nodes[i] = n;
		p = after;
	}
	d->root = -1;
	for (int i = 0; i < d->nnodes; i++)
		if (d->nodes[i].isPages && d->nodes[i].parent == 0)
			d->root = i;
	d->npages = (d->root >= 0 && d->nodes[d->root].count > 0) ? d->nodes[d->root].count : d->npageNodes;
}

static Doc *getDoc(int id)
{
	return (id > 0 && id <= MAX_DOCS) ? docs[id] : NULL;
}

/* The node of page 1..npages, then its parents (the page tree's inherited entries) */
static const Node *pageNode(Doc *d, int page)
{
	if (page < 1 || page > d->npages)
		return NULL;
	if (page <= d->npageNodes)
		return &d->nodes[d->pages[page - 1]];
	return d->root >= 0 ? &d->nodes[d->root] : NULL;
}

static const Node *parentOf(Doc *d, const Node *n)
{
	for (int i = 0; n->parent && i < d->nnodes; i++)
		if (d->nodes[i].num == n->parent && &d->nodes[i] != n)
			return &d->nodes[i];
	return NULL;
}

static double boxSize(Doc *d, int page, int crop, int axis)
{
	for (int pass = crop ? 0 : 1; pass < 2; pass++) { /* no /CropBox: the /MediaBox */
		int depth = 0;
		for (const Node *n = pageNode(d, page); n && depth++ < 64; n = parentOf(d, n)) {
			const double *b = pass ? n->media : n->crop;
			if (pass ? n->hasMedia : n->hasCrop)
				return b[axis + 2] > b[axis] ? b[axis + 2] - b[axis] : b[axis] - b[axis + 2];
		}
	}
	return 0;
}

JNIEXPORT void JNICALL Java_com_ixleria_format_pdf_PDFEngine_nativeInit(JNIEnv *env, jclass cls, jstring dataDir)
{
}

JNIEXPORT jint JNICALL Java_com_ixleria_format_pdf_PDFEngine_nativeOpen(JNIEnv *env, jobject thiz, jstring path)
{
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *f = name ? fopen(name, "rb") : NULL;
	if (name)
		(*env)->ReleaseStringUTFChars(env, path, name);
	if (!f)
		return 0;
	fseek(f, 0, SEEK_END);
	long len = ftell(f);
	fseek(f, 0, SEEK_SET);
	char *buf = len > 0 ? malloc(len + 1) : NULL;
	if (buf && fread(buf, 1, len, f) != (size_t)len) {
		free(buf);
		buf = NULL;
	}
	fclose(f);
	if (!buf)
		return 0;
	buf[len] = 0;
	int id = 0;
	if (memmem(buf, len < 1024 ? len : 1024, "%PDF-", 5)) {
		Doc *d = calloc(1, sizeof(Doc));
		parse(d, buf, buf + len);
		for (id = 1; id <= MAX_DOCS && docs[id]; id++)
			;
		if (d->npages > 0 && id <= MAX_DOCS) {
			docs[id] = d;
		} else {
			free(d->nodes);
			free(d->pages);
			free(d);
			id = 0;
		}
	}
	free(buf);
	return id;
}

JNIEXPORT void JNICALL Java_com_ixleria_format_pdf_PDFEngine_nativeClose(JNIEnv *env, jobject thiz, jint id)
{
	Doc *d = getDoc(id);
	if (d) {
		docs[id] = NULL;
		free(d->nodes);
		free(d->pages);
		free(d);
	}
}

JNIEXPORT jboolean JNICALL Java_com_ixleria_format_pdf_PDFEngine_isOk(JNIEnv *env, jobject thiz, jint id)
{
	return getDoc(id) != NULL;
}

JNIEXPORT jint JNICALL Java_com_ixleria_format_pdf_PDFEngine_getNumPages(JNIEnv *env, jobject thiz, jint id)
{
	Doc *d = getDoc(id);
	return d ? d->npages : 0;
}

JNIEXPORT jdouble JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageMediaWidth(JNIEnv *env, jobject thiz, jint id, jint page)
{
	Doc *d = getDoc(id);
	return d ? boxSize(d, page, 0, 0) : 0;
}

JNIEXPORT jdouble JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageMediaHeight(JNIEnv *env, jobject thiz, jint id, jint page)
{
	Doc *d = getDoc(id);
	return d ? boxSize(d, page, 0, 1) : 0;
}

JNIEXPORT jdouble JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageCropWidth(JNIEnv *env, jobject thiz, jint id, jint page)
{
	Doc *d = getDoc(id);
	return d ? boxSize(d, page, 1, 0) : 0;
}

JNIEXPORT jdouble JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageCropHeight(JNIEnv *env, jobject thiz, jint id, jint page)
{
	Doc *d = getDoc(id);
	return d ? boxSize(d, page, 1, 1) : 0;
}

JNIEXPORT jint JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageRotate(JNIEnv *env, jobject thiz, jint id, jint page)
{
	Doc *d = getDoc(id);
	int depth = 0;
	for (const Node *n = d ? pageNode(d, page) : NULL; n && depth++ < 64; n = parentOf(d, n))
		if (n->hasRotate)
			return n->rotate;
	return 0;
}

/* A blank page: the Java side's startPage clears the page bitmap, endPage hands it on */
JNIEXPORT void JNICALL Java_com_ixleria_format_pdf_PDFEngine_drawPage(JNIEnv *env, jobject thiz, jint id, jint page,
		jdouble hDPI, jdouble vDPI, jint rotate, jboolean useMediaBox, jboolean crop)
{
	Doc *d = getDoc(id);
	if (!d || page < 1 || page > d->npages)
		return;
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID startPage = (*env)->GetMethodID(env, cls, "startPage", "(I)V");
	jmethodID endPage = (*env)->GetMethodID(env, cls, "endPage", "()V");
	if (!startPage || !endPage)
		return;
	(*env)->CallVoidMethod(env, thiz, startPage, page);
	if (!(*env)->ExceptionCheck(env))
		(*env)->CallVoidMethod(env, thiz, endPage);
}
