/*
 * Stand-in for the game billing SDK's GameInterface, with the members GTS calls. It bills nobody:
 * doBilling answers "failed" unless a test's own call to setPayResult gives another code.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class GameInterface {
  public interface GameExitCallback {
    void onConfirmExit();
    void onCancelExit();
  }

  public interface IPayCallback {
    void onResult(int resultCode, String billingIndex, Object obj);
  }

  private static int payResult = 2;

  /** For tests only: the code that the next doBilling answers (1 paid, 2 failed, other cancelled). */
  public static void setPayResult(int code) {
    payResult = code;
  }

  public static void initializeApp(Activity activity) {}

  public static boolean isMusicEnabled() {
    return true;
  }

  public static void viewMoreGames(Context context) {
    Toast.makeText(context, "More games", Toast.LENGTH_SHORT).show();
  }

  public static void exit(Context context, final GameExitCallback callback) {
    new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(context)
        .setMessage("Exit?")
        .setPositiveButton("OK", (d, w) -> callback.onConfirmExit())
        .setNegativeButton("Cancel", (d, w) -> callback.onCancelExit())
        .show());
  }

  public static void doBilling(Context context, int useSms, int isRepeated, final String billingIndex,
      String cpParam, final IPayCallback callback) {
    final int code = payResult;
    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, billingIndex, null));
  }
}
