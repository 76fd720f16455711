package com.belmerix.minecraft.honeycombs.vegetation;

import com.belmerix.cache.Cache;
import com.belmerix.minecraft.schemas.Schema;

import java.util.Random;
import java.util.function.Function;

/**
 * Tree generator that caches generated schemas by the data they were generated from,
 * so identical tree data yields the same schema instead of a new generation.
 */
abstract public class CachedSchemaGenerator<TreeData> implements TreeGenerator {
	
	private Cache<TreeData, Schema> cache = new Cache<TreeData, Schema>(new Function<TreeData, Schema>() {
						
		public Schema apply(TreeData data) {
			return generateTree(data);
		}	
	});

	@Override
	final public Schema generate(Random random) {
		TreeData data = generateData(random);
		return cache.get(data);
	}
	
	public abstract TreeData generateData(Random random);
	
	public abstract Schema generateTree(TreeData data);
	
	public String getStats() { return cache.getStats(); }

}
