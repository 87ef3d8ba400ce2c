// Stand-in for the Qiniu PLDroid short video SDK's PLBuiltinFilter: one of the editor's built-in
// colour filters, known by its name.
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {
    private final String name;

    PLBuiltinFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
