/*
 * Shared empty runnable list returned by DefaultExecutorService.shutdownNow.
 */
package com.dorsalia.lib.instrument.executor;

import java.util.ArrayList;
import java.util.List;

interface RunnableConstants {

    List<Runnable> EMPTY_RUNNABLES=new ArrayList<Runnable>(0);

}
