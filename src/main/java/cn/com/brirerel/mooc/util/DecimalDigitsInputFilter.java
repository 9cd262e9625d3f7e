/*
 * Limits typing after a decimal point by trimming incoming text by the length of the existing
 * fractional part; returning null accepts the input as is.
 */
package cn.com.brirerel.mooc.util;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {

	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		if("".equals(source.toString())){
			return null;
		}else{
			
			/*
			 * dest为已输入的，source为要输入的。
			 * 如果已输入的内容已有小数部分，则从要输入的内容末尾去掉与小数位数相同个数的字符。
			 * */
			
			String[] ss = dest.toString().split("\\.");
			
			if(ss.length >1) {
				
				// Example: dest "3.14" gives remain 3, so typing "5" yields "" (rejected) and
				// pasting "567" keeps "5"; dest "3." splits to one part and accepts anything.
				int remain = ss[1].length()+1;
				
				if(remain-1 >0 ) {
					return source.subSequence(start, Math.max(start, end-(remain-1)));
				}
			}
		}
		return null;
	}
}
