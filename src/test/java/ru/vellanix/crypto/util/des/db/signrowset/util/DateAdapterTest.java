/*
 * Tests DateAdapter's two static methods: parseDate followed by printDate must give back the same
 * day string, a malformed value must fail with a RuntimeException caused by a ParseException, and
 * concurrent threads must still round-trip correctly.
 */
package ru.vellanix.crypto.util.des.db.signrowset.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class DateAdapterTest {

    @Test
    public void parseThenPrintKeepsTheDay() {
        assertEquals("2024-01-15", DateAdapter.printDate(DateAdapter.parseDate("2024-01-15")));
    }

    @Test
    public void badValueThrowsWithParseCause() {
        try {
            DateAdapter.parseDate("2024/01/15");
            // Reached only if parsing did not throw; fail() raises an AssertionError, which is not
            // a RuntimeException and so escapes the catch below.
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ParseException);
        }
    }

    @Test
    public void threadsDoNotShareTheFormat() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Integer>> wrong = new ArrayList<Future<Integer>>();
        for (int t = 0; t < 4; t++) {
            // Gives each thread its own day, from "2010-01-10" for t = 0 to "2013-04-13" for t =
            // 3, so mixed-up results show as mismatches.
            final String day = "20" + (10 + t) + "-0" + (t + 1) + "-1" + t;
            wrong.add(pool.submit(() -> {
                int n = 0;
                for (int i = 0; i < 3000; i++) {
                    try {
                        n += day.equals(DateAdapter.printDate(DateAdapter.parseDate(day))) ? 0 : 1;
                    } catch (RuntimeException e) {
                        n++;
                    }
                }
                return n;
            }));
        }
        int total = 0;
        for (Future<Integer> f : wrong) {
            // get() blocks until the task finishes, so the total covers all 12000 round trips.
            total += f.get();
        }
        pool.shutdown();
        assertEquals(0, total);
    }
}
