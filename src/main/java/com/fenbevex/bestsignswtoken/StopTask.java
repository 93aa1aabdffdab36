/*
 * Clears the owner's enrolled flag, then unregisters its receiver, which also finishes enrollment;
 * scheduleStopCheck runs this after 2000 ms.
 */
package com.fenbevex.bestsignswtoken;

/**
 java.lang.Runnable impl used for stopping the Fenbevex SDK
 */
public class StopTask implements Runnable {
  private final FenbevexService owner;

  public StopTask(FenbevexService svc) {
    owner = svc;
  }

  @Override
  public void run() {
    FenbevexService.getLogTag();
    StringDecoder.decode("", 4);
    FenbevexService.setEnrolling(owner, false);
    FenbevexService.resetReceiver(owner);
  }
}
