/*
 * Holds an ordered list of BookMark entries and converts it to and from a JsonStore object named
 * para, whose array bl holds one b object per entry. Entries come from the add methods, or are
 * loaded by readFrom and hasValueFor, which clear the list first. The query methods then scan the
 * list in order to count type-0 entries, check completion, sum lengths, or look up positions by
 * label.
 */
package com.ixleria.cache;

import com.ixleria.tools.data.JsonStore;
import com.ixleria.tools.data.JsonStore.JsonArray;
import com.ixleria.tools.data.JsonStore.JsonObject;

import java.util.ArrayList;

public class ParamList {
	
	/**
	 * Raw list; every access casts the element to BookMark, so only BookMark instances may be
	 * stored.
	 */
	private ArrayList items = new ArrayList();
	
	private void clearItems() {
		items.clear();
	}
	
	public JsonObject writeTo(JsonStore store) {
		JsonObject obj = null;

		try {
			obj = store.createObject("para");
			JsonArray arr = store.createArray();
			for(int i = 0; i < items.size(); i++) {
				JsonObject markObj = store.createObject("b");
				BookMark bm = (BookMark)items.get(i);
				arr.put(i, bm.writeTo(markObj));
			}
			obj.putArray(store, "bl", arr);
		}
		catch(Exception e) {
			e.printStackTrace();
			// Any failure while building returns null rather than a partial object, and
			// getStringValue passes that null on.
			obj = null;
		}
		
		return obj;
	}
	
	public boolean readFrom(JsonObject obj) {
		boolean result = false;
		// The list is cleared before the null check, so a null object still empties the list and
		// returns false.
		clearItems();
		if(obj == null) return result;
		
		try {
			JsonArray arr = null;
			if(obj.has("bl")) arr = obj.getArray("bl");
			if(arr != null) {
				for(int i = 0; i < arr.length(); i++) {
					BookMark bm = new BookMark();
					// Entries that fail to parse are skipped; a missing bl array still succeeds
					// and leaves the list empty.
					if(bm.readFrom(arr.getObject(i))) items.add(bm);
				}
			}
			result = true;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public int countPending() {
		int count = 0;
		for(int i = 0; i < items.size(); i++) {
			if(((BookMark)items.get(i)).type == 0) count++;
		}
		
		return count;
	}
	public boolean allComplete() {
		boolean result = false;
		// An empty list counts as complete.
		if(items == null || items.size() == 0) return true;
		for(int i = 0; i < items.size(); i++) {
			if(!((BookMark)items.get(i)).isComplete()) return result;
		}
		
		return true;
	}
	
	public long getFirstValue() {
		long pos = 0;
		
		if(items == null || items.size() == 0) return pos;
		
		BookMark bm = (BookMark)items.get(0);
		pos = bm.position;
		
		return pos;
	}
	
	public ArrayList getItems() {
		return items;
	}
	
	public void addItem(long value, long count, int type, String name) {
		items.add(new BookMark(value, count, 1, -1.0F, type, false, name));
	}
	
	public void appendItem(long value, long count, int type, String name) {
		items.add(new BookMark(value, count, 1, -1.0F, type, false, name));
	}
	
	public void addNamed(String type, long value, double weight, boolean firstPar) {
		items.add(new BookMark(type, value, (float)weight, -1, firstPar));
	}
	
	public boolean isSingle() {
		// True only for exactly one entry whose type is 0.
		return items.size() == 1 && countPending() == 1;
	}
	
	public int getValueByName(String name) {
		
		if(name == null) return -1;
		
		for(int i = 0; i < items.size(); i++) {
			// The first matching label wins, and its position is narrowed to int.
			if(name.equals(((BookMark)items.get(i)).getLabel())) return (int)((BookMark)items.get(i)).position;
		}
		
		return -1;
	}
	
	public String getStringValue(JsonStore store) {
		JsonObject obj = writeTo(store);
		return obj != null ? obj.toJsonString() : null;
	}
	
	public boolean hasValueFor(JsonStore store, String name) {
		if(name == null) return false; 
		// The name argument is parsed as JSON text, and the result replaces the current items.
		return readFrom(store.parse(name));
	}
	
	public boolean isAllZero() {
		int sum = 0;
		for(int i = 0; i < items.size(); i++) {
			sum += ((BookMark)items.get(i)).length;
		}
		return sum == 0 ? true : false;
	}
	
	public boolean matches(ParamList paList) {
		if(paList == null) return false;
		// Only lists with a single entry on both sides are compared; the result comes from
		// mergeWith.
		if(paList.items.size() != 1 || items.size() != 1) return false;
		return ((BookMark)items.get(0)).mergeWith((BookMark)paList.items.get(0));
	}
}
