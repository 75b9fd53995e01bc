// Stand-in for the Baidu search SDK's RouteNode: a named point of a route (a bus stop here).
package com.baidu.mapapi.search.core;

public class RouteNode {
    private final String title;

    public RouteNode(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
