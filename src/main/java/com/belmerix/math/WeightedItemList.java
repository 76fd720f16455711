/*
 * Picks items at random with probability proportional to integer weights. addChoice appends
 * entries and keeps totalFrequency equal to the sum of the stored weights. getRandomChoice uses
 * that total to draw one value and walks the cumulative sums to find the item it falls under.
 */
package com.belmerix.math;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class WeightedItemList<Type> {

	public static class WeightedItem<Type> {
		private final Type object;
		private final int frequency;
		
		public WeightedItem(Type object, int frequency) {
			this.object = object;
			this.frequency = frequency;
		}
		public Type getObject() {
			return this.object;
		}
		public int getFrequency() {
			return this.frequency;
		}

		@Override
		public int hashCode() {
			// The hash depends only on the wrapped object, not its weight.
			return this.object.hashCode();
		}
		
	}
	
	private final List<WeightedItem<Type>> items = new ArrayList<WeightedItem<Type>>();
	private int totalFrequency;
	
	public void addChoice(Type object, int frequency) {
		if (frequency < 0) {
			throw new InvalidParameterException(String.format("Invalid frequency : %d", frequency));
		}

		// Zero-weight items are dropped, since they could never be chosen.
		if (frequency == 0) {
			return;
		}
		
		this.items.add(new WeightedItem<Type>(object, frequency));
		this.totalFrequency += frequency;
	}
	
	public Type getRandomChoice(Random random) {
		// An empty list, or one given only zero weights, yields null.
		if (this.totalFrequency == 0) {
			return null;
		}

		// Draws from [0, totalFrequency); with weights 2 and 3, draws 0–1 return the first item
		// and 2–4 the second.
		final int selected = random.nextInt(this.totalFrequency);
		int cumulativeTotal = 0;
		Iterator<WeightedItem<Type>> it = this.items.iterator();
		WeightedItem<Type> currentElement = null;
		while (it.hasNext()) {
			currentElement = it.next();
			cumulativeTotal += currentElement.getFrequency();
			if (selected < cumulativeTotal) {
				return currentElement.getObject();
			}
		}
		if (currentElement == null) {
			throw new RuntimeException(String.format("Invalid element selected randomly found in WeightedItemList of size=%d / totalFrequency=%d : %s", this.items.size(), this.totalFrequency, this.toString()));
		}
		
		return currentElement.getObject();
	}

}
