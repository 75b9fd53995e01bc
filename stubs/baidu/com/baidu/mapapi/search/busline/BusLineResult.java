// Stand-in for the Baidu search SDK's BusLineResult: the stations of one bus line.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BusLineResult extends SearchResult {
    private final List<BusStation> stations;

    BusLineResult(List<BusStation> stations) {
        super(!stations.isEmpty());
        this.stations = stations;
    }

    public List<BusStation> getStations() {
        return stations;
    }

    public static class BusStation {
        private final String title;

        BusStation(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
