/*
 * Mutable holder for one bus route search result. It keeps the station count, the start and end
 * stations, the bus name, the walking distance as text, the end station of the line and a transfer
 * flag. It has no logic beyond getters and setters, so callers fill it field by field.
 */
package com.qualeria.jiading.culture.entity;

public class BusSearchVo {
	/**
	 * Primitive int, so it reads 0 until set rather than null.
	 */
	private int stationNum;
    private String startStation;
    private String endStation;
    private String busName;
    private String walkDistance;
    private String lineEndStation;
    
    
    
    public String getLineEndStation() {
		return lineEndStation;
	}

	public void setLineEndStation(String lineEndStation) {
		this.lineEndStation = lineEndStation;
	}

	public String getWalkDistance() {
		return walkDistance;
	}

	public void setWalkDistance(String walkDistance) {
		this.walkDistance = walkDistance;
	}

	/**
	 * Declared among the methods, but its initializer still runs at construction, so every new
	 * instance starts with false.
	 */
	private boolean isTran=false;
    
	/**
	 * Sets only the walking distance; the string fields stay null, stationNum stays 0 and isTran
	 * stays false.
	 */
	public BusSearchVo(String walkDistance) {
		super();
		this.walkDistance = walkDistance;
	}

	public BusSearchVo() {
		super();
	}

	public boolean isTran() {
		return isTran;
	}

	public void setTran(boolean isTran) {
		this.isTran = isTran;
	}

	public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public int getStationNum() {
        return stationNum;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }
}
