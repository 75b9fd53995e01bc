// Stand-in for the Baidu search SDK's DrivingRouteResult: one planned line, or none with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> lines;

    DrivingRouteResult(DrivingRouteLine line) {
        super(line != null);
        lines = line == null ? Collections.<DrivingRouteLine>emptyList() : Collections.singletonList(line);
    }

    public List<DrivingRouteLine> getRouteLines() {
        return lines;
    }
}
