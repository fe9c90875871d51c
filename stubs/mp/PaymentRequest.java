// Stand-in for the billing SDK's payment request, which is not rebuilt: its intent opens
// PaymentActivity, the stand-in payment screen, with the request's fields as extras.
package mp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PaymentRequest {

	private final Bundle extras;

	private PaymentRequest(Bundle extras) {
		this.extras = extras;
	}

	public Intent toIntent(Context context) {
		return new Intent(context, PaymentActivity.class).putExtras(extras);
	}

	public static class PaymentRequestBuilder {

		private final Bundle extras = new Bundle();

		public PaymentRequestBuilder setService(String serviceId, String appSecret) {
			extras.putString("serviceId", serviceId);
			extras.putString("appSecret", appSecret);
			return this;
		}

		public PaymentRequestBuilder setDisplayString(String displayString) {
			extras.putString("displayString", displayString);
			return this;
		}

		public PaymentRequestBuilder setProductName(String productName) {
			extras.putString("productName", productName);
			return this;
		}

		public PaymentRequest build() {
			return new PaymentRequest(extras);
		}
	}
}
