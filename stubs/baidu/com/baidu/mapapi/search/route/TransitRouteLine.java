// Stand-in for the Baidu search SDK's TransitRouteLine: walk and bus steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    TransitRouteLine(List<TransitStep> steps) {
        super(steps);
    }

    /**
     * Only instructions, bus line and stops kept; the SDK's step also gives distance, duration and
     * step type.
     */
    public static class TransitStep {
        private final String instructions;
        private final VehicleInfo vehicleInfo;
        private final RouteNode entrance, exit;

        TransitStep(String instructions, VehicleInfo vehicleInfo, RouteNode entrance, RouteNode exit) {
            this.instructions = instructions;
            this.vehicleInfo = vehicleInfo;
            this.entrance = entrance;
            this.exit = exit;
        }

        public String getInstructions() {
            return instructions;
        }

        /** null for a walking step. */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }
    }
}
