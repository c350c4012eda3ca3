/*
 * Receives each message sent to ShopifyService's Messenger and passes it to the service's
 * AppHelper. When dispatchMessage returns false, Handler's default handling runs instead.
 */
package sc.android.shopclues.services;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ServiceHandler extends Handler {
   final ShopifyService service;

   ServiceHandler(ShopifyService _service) {
      service = _service;
   }

   @Override
   public void handleMessage(Message msg) {
      if (!service.helper.dispatchMessage(msg)) {
         super.handleMessage(msg);
      }
   }

};
