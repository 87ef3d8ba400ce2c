// Stand-in for the Baidu map search SDK (needs Baidu's servers; can't be reached here): a result kind the app receives but never asks for.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
