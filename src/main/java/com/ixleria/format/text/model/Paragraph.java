package com.ixleria.format.text.model;

import java.util.ArrayList;

/**
 * The elements of one paragraph, in reading order.
 */
public class Paragraph {
	private ArrayList<Element> elements = new ArrayList<Element>();

	public void add(Element element) {
		elements.add(element);
	}

	public Element getElement(int index) {
		return elements.get(index);
	}

	public int getElementCount() {
		return elements.size();
	}

	/** The first image of the paragraph, or null. */
	public ImageElement getImage() {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).type == 0)
				return (ImageElement) elements.get(i);
		}
		return null;
	}

	/** Text of the elements from start to end inclusive; images add nothing. */
	public String getText(int start, int end) {
		StringBuilder sb = new StringBuilder();
		// start below 0 counts from 0, end past the last element stops there; end before start
		// gives "".
		for (int i = Math.max(start, 0); i <= end && i < elements.size(); i++) {
			if (elements.get(i).type != 0)
				sb.append(elements.get(i).getContent());
		}
		return sb.toString();
	}

	/** Index of the element holding character index ch of getText(0, count - 1), or -1. */
	public int findElement(int ch) {
		// Counts chars as getText does, images adding none: for "ab", an image, "c", ch 2 gives
		// index 2.
		int pos = 0;
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).type == 0)
				continue;
			pos += elements.get(i).getContent().length();
			if (ch < pos)
				return i;
		}
		// Also for ch at or past the text's length.
		return -1;
	}
}
