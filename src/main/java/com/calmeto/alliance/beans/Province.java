package com.calmeto.alliance.beans;

import java.util.List;

/**
 * Province read from the asset city_json.txt, with its cities in child.
 */
public class Province {

    private String name;

    private List<City> child;

    public String getName() {
        return this.name;
    }

    public List<City> getChild() {
        return this.child;
    }

    public static class City {

        private String name;

        public String getName() {
            return this.name;
        }
    }
}
