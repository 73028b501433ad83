/*
 * Posted by SessionReceiver to run ten seconds after a session start. It starts DeviceInfoReporter
 * on a new lowest-priority thread, so the reporting itself stays off the thread the handler runs
 * on.
 */
package com.dalvevan.cleaner.fast.power;

final class SessionDelayTask implements Runnable {

    private final SessionReceiver receiver;

    SessionDelayTask(SessionReceiver sessionReceiver) {
        receiver = sessionReceiver;
    }

    @Override
    public final void run() {
        Thread thread = new Thread(new DeviceInfoReporter());
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
}
