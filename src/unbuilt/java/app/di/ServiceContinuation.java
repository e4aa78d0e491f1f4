package app.di;

public final class ServiceContinuation extends u8.c_2 {

	public Object result;
	public int label;
	public Object spillValue;
	public String spillString;
	public final BillingClientWrapper wrapper;

	public ServiceContinuation(BillingClientWrapper billingClientWrapper, s8.f_2 continuation) {
		super(continuation);
		this.wrapper = billingClientWrapper;
	}

	@Override
	public final Object f(Object obj) {
		this.result = obj;
		// Sets the sign bit of label and keeps its lower bits, then re-enters sendOrderToBackend
		// with null arguments.
		this.label |= Integer.MIN_VALUE;
		return this.wrapper.sendOrderToBackend(null, null, this);
	}
}
