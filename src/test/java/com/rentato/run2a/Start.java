package com.rentato.run2a;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric and plays the steps of -Dsteps, separated by spaces: "x,y"
 * taps there, "wN" draws N frames, "back" presses Back, "yes"/"no" presses the button of the
 * dialog on screen. After each step it prints the screen shown (GTCGame.GameState).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(Start.class);
    result.getFailures().forEach(f -> System.out.println(f.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test public void play() {
    Host host = new Host();
    System.out.println("start -> screen " + GTCGame.GameState);
    for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
      if (step.isEmpty()) continue;
      if (step.equals("back")) host.back();
      else if (step.equals("yes") || step.equals("no")) host.dialog(step.equals("yes"));
      else if (step.startsWith("w")) host.frames(Integer.parseInt(step.substring(1)));
      else host.tap(Integer.parseInt(step.split(",")[0]), Integer.parseInt(step.split(",")[1]));
      System.out.println(step + " -> screen " + GTCGame.GameState);
    }
  }
}
