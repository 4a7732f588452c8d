/*
 * Holds one survey question with its control type and submission flags, plus its answer options as
 * inner AnswerBean objects. Fields are filled through the constructors or setters and read back
 * through the getters. Nothing checks that QuestionType is one of the listed control types.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * 问卷调查后台字符串对应的实体类
 */
public class SurveyBean {
	private String QuestionID; // 问题选项ID，唯一
	private String QuestionName; // 问题标题
	private String QuestionType; // 控件类型：radio,checkbox,text
	private boolean IsSubmitAll; // 是否提交所有问题
	private boolean OneCompareOne; // 是否是一问一考
	/**
	 * Stays null after the no-argument constructor, so callers must check it before iterating.
	 */
	private ArrayList<AnswerBean> answerdata;
	
	public SurveyBean() {
		super();
	}
	
	

	/**
	 * Only six of the eight arguments are kept: questionDate and singleTheme are not assigned to
	 * any field.
	 */
	public SurveyBean(String questionID, String questionName, String questionType,String questionDate, 
			boolean isSubmitAll, boolean oneCompareOne, boolean singleTheme,
			ArrayList<AnswerBean> answerdata) {
		super();
		QuestionID = questionID;
		QuestionName = questionName;
		QuestionType = questionType;
		IsSubmitAll = isSubmitAll;
		OneCompareOne = oneCompareOne;
		this.answerdata = answerdata;
	}



	public String getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}

	public String getQuestionName() {
		return QuestionName;
	}

	public void setQuestionName(String questionName) {
		QuestionName = questionName;
	}

	public String getQuestionType() {
		return QuestionType;
	}

	public void setQuestionType(String questionType) {
		QuestionType = questionType;
	}

	public boolean isIsSubmitAll() {
		return IsSubmitAll;
	}

	public void setIsSubmitAll(boolean isSubmitAll) {
		IsSubmitAll = isSubmitAll;
	}

	public boolean isOneCompareOne() {
		return OneCompareOne;
	}

	public void setOneCompareOne(boolean oneCompareOne) {
		OneCompareOne = oneCompareOne;
	}

	public ArrayList<AnswerBean> getAnswerdata() {
		return answerdata;
	}

	public void setAnswerdata(ArrayList<AnswerBean> answerdata) {
		this.answerdata = answerdata;
	}

	
	/**
	 * Non-static inner class, so creating one needs an enclosing SurveyBean instance, e.g.
	 * survey.new AnswerBean(id, name).
	 */
	public class AnswerBean {
		private String OptionID; // 选项ID，唯一
		private String OptionName;// 选项名称

		public AnswerBean() {
			super();
		}

		public AnswerBean(String optionID, String optionName) {
			super();
			OptionID = optionID;
			OptionName = optionName;
		}

		public String getOptionID() {
			return OptionID;
		}

		public void setOptionID(String optionID) {
			OptionID = optionID;
		}

		public String getOptionName() {
			return OptionName;
		}

		public void setOptionName(String optionName) {
			OptionName = optionName;
		}

	}

}
