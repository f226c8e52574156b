package com.welnolor.adpr.util.log;

import com.welnolor.adpr.util.common.Constants;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.MDC;

/**
 * General utility to support DB related activities
 * 
 *
 */

public class SqlLoggingUtility
{
   /**
    * Prefixes the SQL statement with a comment naming the application, entry point, DAO class and method
    * 
    * @param clazz
    * @param method
    * @param sql
    */
   public static void appendSqlIdentity(String clazz, String method, StringBuilder sql)
   {
      // MDC values may be absent; StringBuilder.insert writes a null String as the text "null", so
      // the prefix is still built.
      String appIdentity = (String) MDC.get(Constants.MDC_APP_NAME);
      String entryPoint = (String) MDC.get(Constants.MDC_ENTRY_POINT);
      
      // Do the injection of the values in reverse order because we're doing prefix injections at position 0
      sql.insert(0, " */");
      sql.insert(0, method);
      sql.insert(0, " DAOSQL=");
      sql.insert(0, clazz);
      sql.insert(0, " DAO=");
      sql.insert(0, entryPoint);
      sql.insert(0, " EP=");
      sql.insert(0, appIdentity);
      sql.insert(0, "/* FACADE=");
   }

   /**
    * String form of the method above; the builder version modifies the caller's StringBuilder in
    * place.
    */
   public static String appendSqlIdentity(String clazz, String method, String sql)
   {
      StringBuilder sqlBuilder = new StringBuilder(sql);
      SqlLoggingUtility.appendSqlIdentity(clazz, method, sqlBuilder);
      
      return sqlBuilder.toString();
   }
   
   /**
    * A utility function to dump an SQL statement with '?' placeholders to a clean SQL.
    */
   public static String dumpSql(StringBuilder sqlBuilder, Object... objects) {
	   StringBuffer dumpSql = new StringBuffer();
       String sql = sqlBuilder.toString();
       // locate the first question mark
       int lastPos = 0;
       int pos = sql.indexOf('?', lastPos);
       int argIdx = 0;
       // Each '?' takes the next argument in order. Surplus arguments are ignored.
       while (pos != -1) {
         String arg;
         try {
           if (objects[argIdx] == null)
    	     {
             // A null argument is shown as an empty string literal, not as NULL.
             arg = "''";
    	     }
           // Escape string before display
           else if (objects[argIdx] instanceof String)
             arg = "'" + StringEscapeUtils.escapeSql((String)objects[argIdx]) + "'";
           else
             arg = objects[argIdx] + "";
         } catch (IndexOutOfBoundsException e) {
           // We have more ? than arguments
           arg = "?";
         }
         argIdx++;
         // Copies the text between the previous placeholder and this one, then the argument, so
         // the SQL text keeps its order.
         dumpSql.append(sql.substring(lastPos, pos));
         lastPos = pos + 1;
         pos = sql.indexOf('?', lastPos);
         dumpSql.append(arg);
       }
       // Appends whatever follows the last '?', or the whole statement when there is none.
       if (lastPos < sqlBuilder.length()) {
    	   dumpSql.append(sqlBuilder.substring(lastPos, sqlBuilder.length()));
       }
       return dumpSql.toString();
   }
   public static String dumpSql(String sql, Object... objects) {
	   return dumpSql(new StringBuilder(sql), objects);
   }

}
