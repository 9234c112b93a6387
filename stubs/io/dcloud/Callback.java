package io.dcloud;

/**
 * Stand-in for the DCloud host's start-up callback: when run it tells the Activity of its
 * StartupRunnable that start-up is over.
 */
public class Callback implements Runnable {

    private final StartupRunnable startup;

    public Callback(StartupRunnable startup) {
        this.startup = startup;
    }

    @Override
    public void run() {
        startup.activity.onReady();
    }
}
