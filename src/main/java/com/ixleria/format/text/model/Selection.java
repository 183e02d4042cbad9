/*
 * Holds a selection as two owned Positions that callers update in place; it counts as empty when
 * either end is unset.
 */
package com.ixleria.format.text.model;

/**
 * A range of elements from start to end, both included.
 */
public class Selection {
	private Position start = new Position();
	private Position end = new Position();

	public Position getStart() {
		return start;
	}

	public Position getEnd() {
		return end;
	}

	/**
	 * Copies the indexes, so later changes to the given Positions leave this selection unchanged.
	 */
	public void set(Position start, Position end) {
		this.start.set(start);
		this.end.set(end);
	}

	public boolean isEmpty() {
		return start.isEmpty() || end.isEmpty();
	}

	public void clear() {
		start.set(-1, -1);
		end.set(-1, -1);
	}

	public boolean contains(int paragraph, int word) {
		// Both ends are inclusive: start (2,0) to end (2,5) contains (2,5), since end.compareTo
		// gives 0.
		return !isEmpty() && start.compareTo(paragraph, word) <= 0 && end.compareTo(paragraph, word) >= 0;
	}

	public String describe() {
		return "selection " + start.describe() + " - " + end.describe();
	}
}
