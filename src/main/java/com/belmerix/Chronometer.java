/*
 * Measures elapsed time with System.nanoTime and renders durations as compact unit strings. Each
 * instance keeps one start timestamp: reset sets it, and lap reads it and then resets it, so
 * consecutive laps time back-to-back intervals. The static formatDuration walks CHRONO_UNITS from
 * hours down and takes its suffixes from CHRONO_UNITS_TEXT.
 */
package com.belmerix;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chronometer {
    
    /**
     * Units that formatDuration splits a duration into, largest first; days and larger are folded
     * into hours, so 26 hours prints as 26h.
     */
    public static final List<ChronoUnit> CHRONO_UNITS = Arrays.asList(
            ChronoUnit.HOURS,
            ChronoUnit.MINUTES,
            ChronoUnit.SECONDS,
            ChronoUnit.MILLIS,
            ChronoUnit.MICROS,
            ChronoUnit.NANOS);
    
    /**
     * Once some text has been emitted, a remainder of at most this much is dropped and shown as a
     * trailing +.
     */
    public static final Duration DURATION_SKIPPABLE = Duration.of(1, ChronoUnit.MILLIS);
    
    public static final Map<ChronoUnit, String> CHRONO_UNITS_TEXT = new HashMap<>();
    static {
        CHRONO_UNITS_TEXT.put(ChronoUnit.MILLENNIA, "mil");
        CHRONO_UNITS_TEXT.put(ChronoUnit.CENTURIES, "cent");
        CHRONO_UNITS_TEXT.put(ChronoUnit.DECADES, "dec");
        CHRONO_UNITS_TEXT.put(ChronoUnit.YEARS, "y");
        CHRONO_UNITS_TEXT.put(ChronoUnit.MONTHS, "mo");
        CHRONO_UNITS_TEXT.put(ChronoUnit.DAYS, "d");
        CHRONO_UNITS_TEXT.put(ChronoUnit.HOURS, "h");
        CHRONO_UNITS_TEXT.put(ChronoUnit.MINUTES, "min");
        CHRONO_UNITS_TEXT.put(ChronoUnit.SECONDS, "s");
        CHRONO_UNITS_TEXT.put(ChronoUnit.MILLIS, "ms");
        CHRONO_UNITS_TEXT.put(ChronoUnit.MICROS, "\u00b5s");
        CHRONO_UNITS_TEXT.put(ChronoUnit.NANOS, "ns");
    }
    
    /**
     * A System.nanoTime value, meaningful only as a difference against a later nanoTime reading.
     */
    private long startTime;
    
    //===========================================================================================================
    
    public Chronometer() {
        reset();
    }
    
    //===========================================================================================================
    
    public void reset() {
        startTime = System.nanoTime();
    }

    public Duration lap() {
        Duration duration = Duration.ofNanos(System.nanoTime() - startTime);
        reset();
        return duration;
    }
    
    public String lapStr(String label) {
        Duration duration = lap();
        // toMillis drops the fraction, so a 1.9 ms lap is reported as 1ms.
        return String.format("Chronometer : %s - %dms", label, duration.toMillis());
    }
    
    //===========================================================================================================
    
    public static String formatDuration(Duration duration) {
        Duration remainder = duration;
        String text = "";
        for (ChronoUnit unit : CHRONO_UNITS) {
            Duration oneUnitDuration = Duration.of(1, unit);
            
            if (remainder.compareTo(oneUnitDuration) >= 0) {
                // Whole number of this unit left; e.g. 1,500,000,500 ns gives 1 at SECONDS,
                // leaving 500,000,500 ns, then 500 at MILLIS, leaving 500 ns, which the floor
                // check turns into 1s500ms+.
                long count = remainder.dividedBy(oneUnitDuration);
                remainder = remainder.minus(count, unit);
                text += String.format("%d%s", count, CHRONO_UNITS_TEXT.get(unit));
            }
            
            // An exact fit such as one hour ends as plain 1h; zero or negative input never matches
            // a unit and yields an empty string.
            if (remainder.isZero()) {
                break;
            }
            
            // Floor at MILLIS
            if (!text.isEmpty() && remainder.compareTo(DURATION_SKIPPABLE) <= 0) {
                text += "+";
                break;
            }
        }
        
        return text;
    }
    
}
