// Stand-in for the Bukkit API's Material: AIR and the items the shipped config.yml names; not part of the plugin.
package org.bukkit;

public enum Material {
    /**
     * Other item names give null here, unlike Bukkit.
     */
    AIR, DIAMOND_SWORD, PAPER, BOOK;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
