package com.obtalor.PaymentSdkV2;

import android.content.DialogInterface;

class PaymentJoy$21$3
  implements DialogInterface.OnClickListener
{
  final PaymentJoy$21 parent;

  PaymentJoy$21$3(PaymentJoy$21 parent)
  {
    this.parent = parent;
  }

  /**
   * "返回" of the exit confirm dialog: closes the dialog, the game goes on.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
