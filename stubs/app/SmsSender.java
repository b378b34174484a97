package app;

/**
 * Stand-in for the SMS billing service, which is not rebuilt: it sends nothing and always answers
 * unpaid (1, which PaymentScreen reads as cancelled by the user).
 */
public class SmsSender {

	/** Returns 0 when the message was paid for, 1 when it was not. */
	public int send(String code, String content) {
		return 1;
	}
}
