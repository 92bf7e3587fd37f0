package org.raltero.lineageparts.search;

/** A settings screen that offers its entries to search. */
public interface Searchable {

    /** Provides the entries of a screen to the search index. */
    interface SearchIndexProvider {
    }
}
