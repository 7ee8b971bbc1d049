/*
 * Maps slider positions 0..100 to integer values in steps of 10, and maps values back to
 * positions. The constructor splits the range into equal intervals and stores each boundary with
 * its value in a sorted, read-only map. getValue and getKey clamp out-of-range input, then return
 * the exact match or the nearest entry.
 */
package com.galtebex.venue.cabinremote.util;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class DataMap {
    private final int MIN = 0;
    private final float SLIDER_MAX = 100.0f;
    private final int ARB_STEPS = 10;
    private int maxValue = 0;

    private Map<Float,Integer> dataMap = new TreeMap<>();

    public DataMap(int numberOfSteps) {
        int data = 0;
        // With 4 steps, the increment is 25, the keys are 0, 25, 50, 75 and 100, the values run 0
        // to 40, and maxValue is 40.
        maxValue = numberOfSteps * ARB_STEPS;
        float increment = SLIDER_MAX / numberOfSteps;

        // Keys build up by repeated float addition, so they can differ slightly from exact
        // multiples of the increment.
        for (float key = MIN; key <= SLIDER_MAX; key += increment, data += ARB_STEPS){
            dataMap.put(key, data);
        }

        dataMap = Collections.unmodifiableMap(dataMap);
    }

    public int getValue(float key)
    {
        int returnVal = 0;

        if (key > SLIDER_MAX){
            returnVal = maxValue;
        }
        else if (key < MIN) {
            returnVal = MIN;
        }
        else if (!dataMap.containsKey(key)) {
            // The nearest key wins by absolute distance; with 4 steps, key 60 is nearest 50, which
            // gives 20. On a tie the lower key wins, because entries iterate in ascending order
            // and only a strictly smaller distance replaces the current best.
            float min_diff = Float.MAX_VALUE;
            float imin = 0.0f;

            for (Map.Entry<Float,Integer> entry : dataMap.entrySet()) {
                Float entryKey = entry.getKey();
                float entryDiff = entryKey - key > 0 ? entryKey - key : key - entryKey;

                if (entryDiff < min_diff) {
                    min_diff = entryDiff;
                    imin = entryKey;
                }
            }

            returnVal = dataMap.get(imin);
        }
        else {
            returnVal = dataMap.get(key);
        }

        return returnVal;
    }

    public float getKey(int value){
        float returnVal = 0.0f;

        if (value > maxValue){
            returnVal = SLIDER_MAX;
        }
        else if (value < MIN) {
            returnVal = MIN;
        }
        else if (dataMap.containsValue(value)) {
            // Values rise by 10 per entry and so are distinct, which means only one entry matches.
            for (Map.Entry<Float, Integer> entry : dataMap.entrySet()) {
                float mapKey = entry.getKey();
                int mapValue = entry.getValue();

                if (value == mapValue) {
                    returnVal = mapKey;
                }
            }
        }
        else {
            // With 4 steps, value 27 is nearest 30 and returns key 75. For 25, the values 20 and
            // 30 tie, and the lower key, 50, wins.
            float min_diff = Float.MAX_VALUE;

            for (Map.Entry<Float, Integer> entry : dataMap.entrySet()) {
                float mapKey = entry.getKey();
                int mapValue = entry.getValue();

                int valueDiff = mapValue - value;
                float entryDiff = valueDiff > 0 ? valueDiff : value - mapValue;

                if (entryDiff < min_diff) {
                    min_diff = entryDiff;
                    returnVal = mapKey;
                }
            }


        }

        return returnVal;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
