package fenvatro.seltavio.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 截取工具
 * @FileName: CaptureUtil.java
 * 
 */
public class CaptureUtil {

	/**
	 * 把源码按需求添加到链表
	 * @param content		网页源码
	 * @param mod			过滤规则
	 */
	public List<String[]> sourceToList(String content,String mod) {
		String s = content.replaceAll("\n", "");
		s = s.replaceAll("\r", "");
		List<String[]> l = new ArrayList<String[]>();
		List<String> list = new ArrayList<String>();
		// Each &need; becomes a lazy wildcard, so the whole mod matches one record; duplicate
		// matches are dropped by getList.
		list = getList(s, mod.replaceAll("&need;", ".*?"));
		for (int i = 0; i < list.size(); i++) {
			l.add(getModSplit(list.get(i), mod,"&need;"));
		}
		return l;
	}

	/**得到新的正则
	 * @param mod			
	 * @return	新正则
	 */
	public static String getNewRegex(String mod) {
		// Cuts from the last '<' before the first &need; to the '>' after the last &need;, e.g.
		// "a<td>&need;</td>b" gives "<td>&need;</td>".
		return mod.substring(mod.lastIndexOf("<", mod.indexOf("&need;")),
				mod.indexOf(">", mod.lastIndexOf("&need;"))+1);
	}

	/**
	 * 把一段字符串放入链表
	 * @param content	字符串
	 * @param regex		正则表达式
	 * @return	链表
	 */
	public static List<String> getList(String content, String regex) {
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			// Keeps the first occurrence only, preserving match order.
			if(!list.contains(matcher.group()))
			list.add(matcher.group());
		}
		return list;
	}
	/**
	 * 匹配出所要的数据
	 * @param content
	 * @param mod
	 * @param split
	 * @return
	 */
	public String[] getModSplit(String content, String mod,String split) {
		// Template pieces are used as regular expressions in replaceFirst, so pieces with regex
		// metacharacters match differently than written.
		String[] s = mod.split(split);
		int j=s.length;
		for (int i = 0; i < j; i++) {
			if(i==0|| i==j-1){
				content = content.replaceFirst(s[i], "");				
			}else{
				// Inner pieces become &lst; markers; the outer pieces are removed, leaving the
				// captured values between markers.
				content = content.replaceFirst(s[i], "&lst;");
			}
		}
		String[] str = content.split("&lst;");
		for (int i = 0; i < str.length;i++) {
			// Strips tags, all whitespace, tag tails and &nbsp; from each value.
			str[i] = str[i].replaceAll("<.*?>|\\s*|.*?>|&nbsp;", "");
		}
		return str;
	}
}
