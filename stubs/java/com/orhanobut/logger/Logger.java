// Stand-in for orhanobut Logger (library not served): keeps the adapters the app adds.
package com.orhanobut.logger;

import java.util.ArrayList;
import java.util.List;

public final class Logger {

    private static final List<LogAdapter> adapters = new ArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }
}
