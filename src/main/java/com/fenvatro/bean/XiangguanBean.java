/*
 * Holds one related-item entry as four strings: its id, title, type and a connectId. Values are
 * set through the four-argument constructor or the setters and read back by the getters or
 * toString, with no validation.
 */
package com.fenvatro.bean;

/**
 * item 相关实体类 
 */
public class XiangguanBean {
	/**
	 * 相关条目ID
	 */
	private String newsId;

	/**
	 * 相关条目标题
	 */
	private String computerTitle;

	/**
	 * 相关条目类型
	 */
	private String articleType;
	
	
	/**
	 * Treated like the other three fields: stored, returned and printed unchanged.
	 */
	private String connectId;
	
	
	
	
	/**
	 * Leaves all four fields null; toString then prints each of them as "null".
	 */
	public XiangguanBean() {
		super();
	}

	public XiangguanBean(String newsId, String computerTitle,
			String articleType, String connectId) {
		super();
		this.newsId = newsId;
		this.computerTitle = computerTitle;
		this.articleType = articleType;
		this.connectId = connectId;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getComputerTitle() {
		return computerTitle;
	}

	public void setComputerTitle(String computerTitle) {
		this.computerTitle = computerTitle;
	}

	public String getArticleType() {
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getConnectId() {
		return connectId;
	}

	public void setConnectId(String connectId) {
		this.connectId = connectId;
	}

	@Override
	public String toString() {
		// Prints all four fields in declaration order.
		return "XiangguanBean [newsId=" + newsId + ", computerTitle="
				+ computerTitle + ", articleType=" + articleType
				+ ", connectId=" + connectId + "]";
	}

}
