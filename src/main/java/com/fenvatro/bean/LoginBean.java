/*
 * Holds the account data returned for a login, from the verification result and permissions to
 * profile, level and site details. The 23-argument constructor fills the login and profile fields;
 * groupname, the level and friend counters, isaudit, defmemberId, isgovernment, siteid and
 * islocatlogin are reached only through setters and otherwise keep their defaults of null, 0 or
 * false. toString prints exactly the constructor's 23 fields, so values set only by setter never
 * appear in its output. No accessor converts or validates anything, so numeric-looking values such
 * as Locke and itegral stay strings.
 */
package com.fenvatro.bean;

public class LoginBean {
	
	/**
	 * Kept as an int rather than a boolean, so callers compare against 1; the empty constructor
	 * leaves it at 0, the error value.
	 */
	private int state;//state	=== 1 ====	int		// 1=验证成功,0=错误
	private boolean interview;//	IsInterview ==== false ==== bool	//true=有采访权限,false=无采访权限
	/**
	 * A boolean, so the 1 in the field comment appears here as true; the empty constructor leaves
	 * it false.
	 */
	private boolean usersex;//	UserSex	==== 1 ====	bool		// 性别,1=男false=女
	private String msg;//	Msg	==== "会员登录"==== String		// 会员登录,记者登录,采访编辑,采访总编登录
	private String userid;//	UserId		// 会员ID
	private String userName;//	UserName	// 用户名
	private String Locke;//	Locke	==== 0 ====	Int		// 金币数
	private String priceNum;
	private String itegral;	//Integral	// 积分数
	private String honour;//	Honour	// 爵位数
	private String portrait;//	Photo	// 用户头像文件名称
	private String email;//	Email	// 邮箱
	private String applyIp;//	ApplyIp
	private String registerTime;//	RegisterTime	// 注册时间
	private String lastLoginTime;//	LastLoginTime	// 最后登录时间
	private String lastIp;//	LastLoginIP	// 登录IP
	private String memberId;//	MemberId	// 会员ID
	private String realname;//	Name	// 会员姓名
	private String userbirthday;//	Birthday	// 会员出生日期
	private String groupname;//	groupname	// 会员组名
	private String userage;//	Age	// 会员年龄
	private String usercity;//	City	// 会员所在城市
	private String useraddress;//	Address	// 会员所在地址
	private String usermobile;//	Mobile	// 会员手机
	
	/**
	 * The level and friend ints are set only by their setters; a bean from either constructor
	 * reports level 0 and next level 0 until then.
	 */
	private int userlevel;	//userlevel	// 会员等级
	private int usernext;	//usernext	// 会员下一等级
	private int levelcount;	// 当前没过的等级不成功次数
	private int money;	//money	// 前进的测试所需金钱
	private int ismyfriend;	//ismyfriend	// 是否是对方好友
	
	/**
	 * Both constructors leave it at 0, which by the field comment marks the account as awaiting
	 * review until setIsaudit says otherwise.
	 */
	private int isaudit;	//isaudit	// 0则有待审核
	/**
	 * Set only through setDefmemberId and independent of memberId and userid, which the
	 * constructor fills.
	 */
	private String defmemberId;	// 当前默认登入ID
	
	private boolean isgovernment;	//政务大厅认证信息
	
	private String siteid;				//站点ID
	/**
	 * An int flag rather than a boolean, so any value may be stored; it defaults to 0.
	 */
	private int islocatlogin;			//是否为本地注册
	
	
	/**
	 * Creates an empty bean for setter-by-setter filling; every string is null, every int 0 and
	 * every boolean false until set.
	 */
	public LoginBean(){}

	/**
	 * Arguments map one-to-one onto the fields they are named after, in declaration order, except
	 * that groupname, declared between userbirthday and userage, is skipped and must be set
	 * afterwards.
	 */
	public LoginBean(int state, boolean interview, boolean usersex,
			String msg, String userid, String userName, String locke,
			String priceNum, String itegral, String honour, String portrait,
			String email, String applyIp, String registerTime,
			String lastLoginTime, String lastIp, String memberId,
			String realname, String userbirthday, String userage,
			String usercity, String useraddress, String usermobile) {
		super();
		this.state = state;
		this.interview = interview;
		this.usersex = usersex;
		this.msg = msg;
		this.userid = userid;
		this.userName = userName;
		Locke = locke;
		this.priceNum = priceNum;
		this.itegral = itegral;
		this.honour = honour;
		this.portrait = portrait;
		this.email = email;
		this.applyIp = applyIp;
		this.registerTime = registerTime;
		this.lastLoginTime = lastLoginTime;
		this.lastIp = lastIp;
		this.memberId = memberId;
		this.realname = realname;
		this.userbirthday = userbirthday;
		this.userage = userage;
		this.usercity = usercity;
		this.useraddress = useraddress;
		this.usermobile = usermobile;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isInterview() {
		return interview;
	}

	public void setInterview(boolean interview) {
		this.interview = interview;
	}

	public boolean isUsersex() {
		return usersex;
	}

	public void setUsersex(boolean usersex) {
		this.usersex = usersex;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLocke() {
		return Locke;
	}

	public void setLocke(String locke) {
		Locke = locke;
	}	

	public String getPriceNum() {
		return priceNum;
	}

	public void setPriceNum(String priceNum) {
		this.priceNum = priceNum;
	}

	public String getItegral() {
		return itegral;
	}

	public void setItegral(String itegral) {
		this.itegral = itegral;
	}

	public String getHonour() {
		return honour;
	}

	public void setHonour(String honour) {
		this.honour = honour;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getApplyIp() {
		return applyIp;
	}

	public void setApplyIp(String applyIp) {
		this.applyIp = applyIp;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getLastIp() {
		return lastIp;
	}

	public void setLastIp(String lastIp) {
		this.lastIp = lastIp;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getUserbirthday() {
		return userbirthday;
	}

	public void setUserbirthday(String userbirthday) {
		this.userbirthday = userbirthday;
	}

	public String getUserage() {
		return userage;
	}

	public void setUserage(String userage) {
		this.userage = userage;
	}

	public String getUsercity() {
		return usercity;
	}

	public void setUsercity(String usercity) {
		this.usercity = usercity;
	}	

	public String getUseraddress() {
		return useraddress;
	}

	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}

	public String getUsermobile() {
		return usermobile;
	}

	public void setUsermobile(String usermobile) {
		this.usermobile = usermobile;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public int getUserlevel() {
		return userlevel;
	}

	public void setUserlevel(int userlevel) {
		this.userlevel = userlevel;
	}

	public int getUsernext() {
		return usernext;
	}

	public void setUsernext(int usernext) {
		this.usernext = usernext;
	}

	public int getLevelcount() {
		return levelcount;
	}

	public void setLevelcount(int levelcount) {
		this.levelcount = levelcount;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getIsmyfriend() {
		return ismyfriend;
	}

	public void setIsmyfriend(int ismyfriend) {
		this.ismyfriend = ismyfriend;
	}

	public int getIsaudit() {
		return isaudit;
	}

	public void setIsaudit(int isaudit) {
		this.isaudit = isaudit;
	}

	public String getDefmemberId() {
		return defmemberId;
	}

	public void setDefmemberId(String defmemberId) {
		this.defmemberId = defmemberId;
	}

	/**
	 * Returns the government-hall flag; isEx reads the same field, so both names always agree.
	 */
	public boolean Isgovernment() {
		return isgovernment;
	}

	public void setIsgovernment(boolean isgovernment) {
		this.isgovernment = isgovernment;
	}
	
	/**
	 * Reads isgovernment directly, so it tracks every setIsgovernment call exactly as Isgovernment
	 * does.
	 */
	public boolean isEx() {
		
		return isgovernment;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public int getIslocatlogin() {
		return islocatlogin;
	}

	public void setIslocatlogin(int islocatlogin) {
		this.islocatlogin = islocatlogin;
	}

	/**
	 * Builds the text by string concatenation, so null fields print as the word null, booleans as
	 * true or false, and state as its number.
	 */
	@Override
	public String toString() {
		return "LoginBean [state=" + state + ", interview=" + interview
				+ ", usersex=" + usersex + ", msg=" + msg + ", userid="
				+ userid + ", userName=" + userName + ", Locke=" + Locke
				+ ", priceNum=" + priceNum + ", itegral=" + itegral
				+ ", honour=" + honour + ", portrait=" + portrait + ", email="
				+ email + ", applyIp=" + applyIp + ", registerTime="
				+ registerTime + ", lastLoginTime=" + lastLoginTime
				+ ", lastIp=" + lastIp + ", memberId=" + memberId
				+ ", realname=" + realname + ", userbirthday=" + userbirthday
				+ ", userage=" + userage + ", usercity=" + usercity
				+ ", useraddress=" + useraddress + ", usermobile=" + usermobile
				+ "]";
	}

}
