/*
 * Catalogues the creature kinds the plugin handles. Each constant pairs a Bukkit EntityType of the
 * same name with a behaviour, an environment and a rarity that may be null; each rarity carries a
 * numeric weight. The constructor looks up the EntityType by the constant's own name while the
 * enum loads, so every constant name must match an EntityType name exactly. The static get method
 * maps the other way, from an EntityType back to a constant, and returns null when there is no
 * match.
 */
package com.belmerix.minecraft.honeycombs.creatures;

import org.bukkit.entity.EntityType;

/**
 * Represents the different creature types that can spawn
 */
public enum CreatureType
{
    /**
     * A null third argument means the constant has no rarity at all, not a weight of zero;
     * getRarity returns null for it, so callers must check before calling getWeight.
     */
    ALLAY(Behaviour.PEACEFUL, EnvironmentType.AIR, null),
    ARMADILLO(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    AXOLOTL(Behaviour.PEACEFUL, EnvironmentType.WATER, Rarity.OCCASIONAL),
    BAT(Behaviour.PEACEFUL, EnvironmentType.AIR, Rarity.OCCASIONAL),
    BEE(Behaviour.NEUTRAL, EnvironmentType.AIR, Rarity.OCCASIONAL),
    BLAZE(Behaviour.HOSTILE, EnvironmentType.AIR, Rarity.RARE),
    BOGGED(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    BREEZE(Behaviour.HOSTILE, EnvironmentType.AIR, null),
    CAMEL(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    CAT(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    CAVE_SPIDER(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.COMMON),
    CHICKEN(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    COD(Behaviour.PEACEFUL, EnvironmentType.WATER, Rarity.OCCASIONAL),
    COW(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    CREEPER(Behaviour.HOSTILE, EnvironmentType.LAND, Rarity.COMMON),
    DOLPHIN(Behaviour.NEUTRAL, EnvironmentType.WATER, Rarity.OCCASIONAL),
    DONKEY(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    DROWNED(Behaviour.NEUTRAL, EnvironmentType.WATER, null),
    ELDER_GUARDIAN(Behaviour.HOSTILE, EnvironmentType.WATER, null),
    ENDERMAN(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    ENDERMITE(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    /**
     * BOSS carries weight 0, so ENDER_DRAGON, WITHER and WITHER_SKELETON contribute nothing
     * wherever only the weight is read.
     */
    ENDER_DRAGON(Behaviour.HOSTILE, EnvironmentType.AIR, Rarity.BOSS),
    EVOKER(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    FOX(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    FROG(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    GHAST(Behaviour.HOSTILE, EnvironmentType.AIR, null),
    GIANT(Behaviour.PEACEFUL, EnvironmentType.LAND, null),
    GLOW_SQUID(Behaviour.PEACEFUL, EnvironmentType.WATER, Rarity.RARE),
    GOAT(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    GUARDIAN(Behaviour.PEACEFUL, EnvironmentType.WATER, null),
    HOGLIN(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    HORSE(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    HUSK(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    ILLUSIONER(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    IRON_GOLEM(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.RARE),
    LLAMA(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    MAGMA_CUBE(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    MOOSHROOM(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.RARE),
    MULE(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    OCELOT(Behaviour.PEACEFUL, EnvironmentType.LAND, null),
    PANDA(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    PARROT(Behaviour.PEACEFUL, EnvironmentType.AIR, Rarity.OCCASIONAL),
    PHANTOM(Behaviour.HOSTILE, EnvironmentType.AIR, null),
    PIG(Behaviour.PEACEFUL, EnvironmentType.LAND, null),
    PIGLIN(Behaviour.NEUTRAL, EnvironmentType.LAND, null),
    PIGLIN_BRUTE(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    PILLAGER(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    POLAR_BEAR(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.RARE),
    PUFFERFISH(Behaviour.PEACEFUL, EnvironmentType.WATER, null),
    RABBIT(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    RAVAGER(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    SALMON(Behaviour.PEACEFUL, EnvironmentType.WATER, Rarity.OCCASIONAL),
    SHEEP(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    SHULKER(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    SILVERFISH(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    SKELETON(Behaviour.HOSTILE, EnvironmentType.LAND, Rarity.COMMON),
    SKELETON_HORSE(Behaviour.PEACEFUL, EnvironmentType.LAND, null),
    SLIME(Behaviour.HOSTILE, EnvironmentType.LAND, Rarity.RARE),
    SNIFFER(Behaviour.PEACEFUL, EnvironmentType.LAND, null),
    SNOW_GOLEM(Behaviour.PEACEFUL, EnvironmentType.LAND, null),
    SPIDER(Behaviour.NEUTRAL, EnvironmentType.LAND, null),
    SQUID(Behaviour.PEACEFUL, EnvironmentType.WATER, Rarity.OCCASIONAL),
    STRAY(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    STRIDER(Behaviour.PEACEFUL, EnvironmentType.LAND, null),
    TADPOLE(Behaviour.PEACEFUL, EnvironmentType.WATER, Rarity.OCCASIONAL),
    TRADER_LLAMA(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.RARE),
    TROPICAL_FISH(Behaviour.PEACEFUL, EnvironmentType.WATER, Rarity.OCCASIONAL),
    TURTLE(Behaviour.PEACEFUL, EnvironmentType.WATER, Rarity.OCCASIONAL),
    VEX(Behaviour.HOSTILE, EnvironmentType.AIR, null),
    VILLAGER(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.RARE),
    VINDICATOR(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    WANDERING_TRADER(Behaviour.PEACEFUL, EnvironmentType.LAND, Rarity.RARE),
    WARDEN(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    WITCH(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    WITHER(Behaviour.HOSTILE, EnvironmentType.AIR, Rarity.BOSS),
    WITHER_SKELETON(Behaviour.HOSTILE, EnvironmentType.LAND, Rarity.BOSS),
    WOLF(Behaviour.NEUTRAL, EnvironmentType.LAND, Rarity.OCCASIONAL),
    ZOGLIN(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    ZOMBIE(Behaviour.HOSTILE, EnvironmentType.LAND, Rarity.COMMON),
    ZOMBIE_HORSE(Behaviour.PEACEFUL, EnvironmentType.LAND, null),
    ZOMBIE_VILLAGER(Behaviour.HOSTILE, EnvironmentType.LAND, null),
    ZOMBIFIED_PIGLIN(Behaviour.NEUTRAL, EnvironmentType.LAND, null),

    /**
     * The lone semicolon ends the constant list, so new constants go above it, each followed by a
     * comma.
     */
    ;

    /**
     * Weights are relative sizes. COMMON at 128 is eight times OCCASIONAL at 16, and 32 times RARE
     * at 4. BOSS and DISABLED both hold 0, so the weight alone cannot tell them apart; compare the
     * constant itself when the difference matters.
     */
    public enum Rarity
    {
        COMMON(128),
        OCCASIONAL(16),
        RARE(4),
        BOSS(0),
        DISABLED(0);

        /**
         * Fixed per constant and never negative among the declared values.
         */
        private final int weight;

        private Rarity(int weight)
        {
            this.weight = weight;
        }

        public int getWeight()
        {
            return this.weight;
        }
    }

    /**
     * Constants are never given a null behaviour in practice, because the CreatureType constructor
     * turns a null into PEACEFUL.
     */
    public enum Behaviour
    {
        PEACEFUL,
        NEUTRAL,
        HOSTILE
    }

    public enum EnvironmentType
    {
        WATER,
        LAND,
        AIR
    }

    /**
     * Resolved once, when the enum is loaded, rather than on each call to getEntityType.
     */
    private final EntityType entityType;
    private final Behaviour behaviour;
    private final EnvironmentType environmentType;
    /**
     * Stays null for constants declared without a rarity; no default is applied, unlike behaviour.
     */
    private final Rarity rarity;

    private CreatureType(Behaviour behaviour, EnvironmentType environmentType, Rarity rarity)
    {
        // EntityType.valueOf throws IllegalArgumentException when no EntityType has this name.
        // Because this runs during enum initialisation, one mismatched constant makes the whole
        // enum fail to load. Renaming a constant or running against an API that lacks that entity
        // triggers this.
        this.entityType = EntityType.valueOf(this.name());
        // Only behaviour gets a fallback. A null environmentType or rarity is stored as given.
        this.behaviour = behaviour != null ? behaviour : Behaviour.PEACEFUL;
        this.environmentType = environmentType;
        this.rarity = rarity;
    }

    public EntityType getEntityType()
    {
        return this.entityType;
    }

    public Behaviour getBehaviour()
    {
        return this.behaviour;
    }

    public EnvironmentType getEnvironmentType()
    {
        return this.environmentType;
    }

    /**
     * Returns null for constants declared with null, for example PIG or GHAST.
     */
    public Rarity getRarity()
    {
        return this.rarity;
    }

    /**
     * Works by name, the reverse of the constructor's lookup. For any EntityType whose name has no
     * constant here, valueOf throws IllegalArgumentException and the method returns null.
     */
    public static CreatureType get(EntityType entityType)
    {
        try
        {
            return CreatureType.valueOf(entityType.name());
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
