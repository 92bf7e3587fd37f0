package org.raltero.lineageparts.search;

/** Default search index provider. */
public class BaseSearchIndexProvider implements Searchable.SearchIndexProvider {
}
