/*
 * String helpers that treat null and zero length alike as empty, plus a chainable builder that
 * skips empty pieces.
 */
package app.util;

public class StringUtil {
	public static String defaultIfEmpty(String string, String defaultStr) {
		return isEmpty(string) ? defaultStr : string;
	}

	public static boolean isEmpty(String string) {
		return string == null || string.length() == 0;
	}
	public static boolean isNotEmpty(String string) {
		return !isEmpty(string);
	}
	/**
	 * Two nulls count as equal; a null against any string gives false.
	 */
	public static boolean equalsNullSafe(String a ,String b){
		if(a==null && b==null){
			return true;
		}
		if(a==null){
			return false;
		}
		return a.equals(b);
	}
	/**
	 * Null and "" match each other here: (null, "") gives true, while ("a", null) gives false.
	 */
	public static boolean equalsOrBothEmpty(String a ,String b){
		if(isEmpty(a) && isEmpty(b)){
			return true;
		}
		return a != null && a.equals(b);
	}

	public static class ConditionalBuilder{
		public StringBuilder builder;
		// when set, toString() yields null
		public boolean nullified;
		public ConditionalBuilder(){
			builder=new StringBuilder();
		}
		/**
		 * Appends unconditionally; a null argument adds the text null, as StringBuilder does.
		 */
		public ConditionalBuilder append2(String str){
			builder.append(str);
			return  this;
		}

		public ConditionalBuilder appendIfNotEmpty(String str){
			if(!isEmpty(str)){
				builder.append(str);
			}
			return  this;
		}
		/**
		 * Example: appendWrapped("5", "(", ")") adds (5), while an empty or null value adds
		 * neither the prefix nor the postfix.
		 */
		public ConditionalBuilder appendWrapped(String str,String prefix,String postfix){
			if(isNotEmpty(str)){
				builder.append(prefix).append(str).append(postfix);
			}
			return  this;
		}

		/**
		 * The nullified flag overrides the buffer, so build also returns null when it is set.
		 */
		@Override
		public String toString(){
			return nullified?null:builder.toString();
		}
		public String build(){
			return toString();
		}

	}
	public static ConditionalBuilder newBuilder(){
		return new ConditionalBuilder();
	}

	public static ConditionalBuilder createBuilder(){
		return newBuilder();
	}
}
