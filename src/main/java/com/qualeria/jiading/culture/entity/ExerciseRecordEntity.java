/*
 * Data holder for one activity order record, with the ticket, seat, price, queue number and the
 * activity it belongs to. Most fields are Strings and are stored as given. orderVotes is an
 * Integer, and the button flag whether is a boolean that starts true. The class has no behaviour
 * beyond accessors and a toString that joins the fields into one line for logging.
 */
package com.qualeria.jiading.culture.entity;

/**
 *
 * 功能描述：活动订单记录
 */
public class ExerciseRecordEntity {

    private String qrcodeUrl;//二维码图片地址。
    private String orderNumber;//活动订单号
    private String validateCode;//活动订单生成二维码所需验证码。
    private String seats;//选座座位
    private String orderPrice;//订单支付金额。
    /**
     * Boxed Integer, so it is null until set. Unboxing it into an int, for example int n =
     * getOrderVotes(), throws NullPointerException when unset.
     */
    private Integer orderVotes;//订单总票数。
    private String orderTime;//订单创建时间。
    private String activityAddress;//活动地址
    private String activityTime;//活动开始时间
    private String activityName;//订单所属活动名称。
    private String activityIconUrl;//活动图标。
    private String activityOrderId;//活动订单ID
    private String orderLine;//排队号
    private String activitySalesOnline;//是否可在线购票 1：是 0：否
    private String activityIsReservation;//是否可预定 1：是 0：否
    /**
     * Has no inline note and no accepted set of values is enforced here; whatever string the
     * caller sets is kept.
     */
    private String timeStatus;

    public String getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    public String getActivitySalesOnline() {
        return activitySalesOnline;
    }

    public void setActivitySalesOnline(String activitySalesOnline) {
        this.activitySalesOnline = activitySalesOnline;
    }

    public String getActivityIsReservation() {
        return activityIsReservation;
    }

    public void setActivityIsReservation(String activityIsReservation) {
        this.activityIsReservation = activityIsReservation;
    }

    /**
     * Declared after several methods, but the initializer runs when the object is built, so every
     * record starts clickable and stays so until setWhether(false).
     */
    private boolean whether = true;     //按钮是否可点击，true:可点击，false：不可点击
    
    public boolean isWhether() {
		return whether;
	}

	public void setWhether(boolean whether) {
		this.whether = whether;
	}

	public String getQrcodeUrl() {
		return qrcodeUrl;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	/**
	 * The price is kept as text, so any sums or comparisons need parsing. As strings, "10.00"
	 * sorts before "9.00", which is lexical order, not numeric.
	 */
	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	/**
	 * May return null; see the field note.
	 */
	public Integer getOrderVotes() {
		return orderVotes;
	}

	public void setOrderVotes(Integer orderVotes) {
		this.orderVotes = orderVotes;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityIconUrl() {
		return activityIconUrl;
	}

	public void setActivityIconUrl(String activityIconUrl) {
		this.activityIconUrl = activityIconUrl;
	}

	public String getActivityOrderId() {
		return activityOrderId;
	}

	public void setActivityOrderId(String activityOrderId) {
		this.activityOrderId = activityOrderId;
	}

	public String getOrderLine() {
		return orderLine;
	}

	public void setOrderLine(String orderLine) {
		this.orderLine = orderLine;
	}

	/**
	 * Builds a bracketed list of name=value pairs by string concatenation. A null field prints as
	 * the text null, and a null orderVotes gives orderVotes=null without throwing, because
	 * concatenation does not unbox it.
	 */
	@Override
	public String toString() {
		return "ExerciseRecordEntity [qrcodeUrl=" + qrcodeUrl
				+ ", orderNumber=" + orderNumber + ", validateCode="
				+ validateCode + ", seats=" + seats + ", orderPrice="
				+ orderPrice + ", orderVotes=" + orderVotes + ", orderTime="
				+ orderTime + ", activityAddress=" + activityAddress
				+ ", activityTime=" + activityTime + ", activityName="
				+ activityName + ", activityIconUrl=" + activityIconUrl
				+ ", activityOrderId=" + activityOrderId + ", orderLine="
				+ orderLine + ", activitySalesOnline=" + activitySalesOnline
				+ ", activityIsReservation=" + activityIsReservation
				+ ", whether=" + whether + "]";
	}

   
}
