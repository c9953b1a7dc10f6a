/*
 * First step of storing a credit card. It takes a response map holding a PaymentKey under "key"
 * and encrypts the card details with that key. It then wraps them, with the detected card type and
 * a nickname, into a JSON body. Finally it requests a card instrument, whose reply is handled by
 * CreditCardRegisterCallback.
 */
package unnamed;

import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentKey;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

final class CreditCardTokenizeCallback implements ValueCallback {
  final PaymentManager client;
  final CreditCardPaymentInstrument instrument;
  final ValueCallback callback;
  final Object extra;

  CreditCardTokenizeCallback(final PaymentManager client,
                             final CreditCardPaymentInstrument instrument,
                             final ValueCallback callback,
                             final Object extra) {
    this.client = client;
    this.instrument = instrument;
    this.callback = callback;
    this.extra = extra;
  }

  @Override
  public final void onResponse(final Object response) {
    final HashMap<String, Object> map;
    final String cardType;
    final ValueCallback callback;
    final PaymentKey key;
    final Gson mapper;
    final JsonObject paymentInstrument;
    final JsonObject body;
    final String data;
    final Object extra;
    final String nickname;

    // The response must be a HashMap; any other type fails this cast.
    map = (HashMap<String, Object>) response;

    new CardTypeDetector();
    cardType = CardTypeDetector.detectCardType(instrument.cardNumber);

    key = (PaymentKey)map.get("key");

    mapper = new Gson();
    paymentInstrument = new JsonObject();
    body = new JsonObject();

    try {
      // Each field is written as a label, a two-digit length and the value. A 16-digit card number
      // gives Card16 followed by the digits. The expiry length is fixed at 04. A three-digit CVV
      // gives CardCVV03 followed by the CVV.
      data = String.format("Card%02d%sCardExpiryMMYY%02d%sCardCVV%02d%s", instrument.cardNumber.length(),
        instrument.cardNumber, 4, instrument.getExpiryDate(), instrument.cvv.length(), instrument.cvv);
    } catch (final NumberFormatException e) {
      callback = this.callback;
      callback.onError(500, "Number Format", "The card expiry is in an invalid format");
      return;
    }

    paymentInstrument.addProperty("creditCard", client.paymentKeyEncryptor .encrypt(data, key));
    paymentInstrument.addProperty("creditCardType", cardType.toUpperCase());

    // A blank nickname becomes the card type plus the last four digits; for example, type T with a
    // number ending 4321 gives "T 4321". The card number must have at least four characters.
    nickname = StringUtils.isBlank(instrument.nickName) ?
      String.format("%s %s", cardType, instrument.cardNumber.substring(instrument.cardNumber.length() - 4,
        instrument.cardNumber.length())) : instrument.nickName;

    body.add("paymentInstrument", paymentInstrument);
    body.addProperty("nickname", nickname);

    final String json = mapper.toJson(body);
    extra = this.extra;
    client.requestCreditCardInstrument(extra, new CreditCardRegisterCallback(this, json));
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    callback.onError(statusCode, message, data);
  }
}
