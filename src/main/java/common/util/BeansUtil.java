/*
 * Turns an object into a list of {property name, property type, property value} arrays by
 * reflection. getTableFields picks public fields whose names start with the FIELD prefix and reads
 * each one's value as a property name. It then gets the type and the getter result from the other
 * methods, which log any reflection failure and return null.
 */
package common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * POJO utility class
 */
public class BeansUtil {

	protected static final Logger log = Logger.getLogger(BeansUtil.class);
	
	/**
	 * Transform the POJO to table entity
	 * @param object
	 * @return
	 */
	public static List<Object[]> getTableFields(Object object){
		List<Object[]> list = new ArrayList<Object[]>();
		Class<?> claZZ = object.getClass();
		// getFields returns only public fields, inherited public ones included, so a non-public
		// FIELD constant is never seen.
		Field [] fields = claZZ.getFields();           
	        for(int i=0;i<fields.length;i++){
	            String fieldname = fields[i].getName();
	            // Keeps substring(0,5) from throwing on names shorter than the prefix.
	            if(fieldname.length() >= 5){
		            if(fieldname.substring(0,5).equals(CoreConstant.FIELD_NAME)){
		        	   // The constant's value, not its name, is used; e.g. FIELD_NAME holding
		        	   // "userName" gives the property "userName".
		        	   String sField = getStaticFieldValueByName(fieldname,claZZ).toString();
		        	   // The id property is never put in the result.
		        	   if(!sField.equals("id")){
		        		   Object [] objs = new Object[]{
		        				 sField,
				        		 getFieldTypeByName(sField,claZZ),
				        		 getValueByFieldName(sField,object,claZZ)
				           };
		        		   list.add(objs);
		        	   }
		            }
	            }
	        }   
		return list;
	}
	
	
	/**
	 * Get fields'value value 
	 * @param fieldname
	 * @param claZZ
	 * @return
	 */
	public static Object getStaticFieldValueByName(String fieldname,Class<?> claZZ){
		try {
			Field field = claZZ.getField(fieldname);
			// The argument to get is ignored for static fields, so passing the Class works; an
			// instance field makes get throw and null is returned.
			return field.get(claZZ);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			return null;
		}
	}
	
	/**
	 * Get the type through the fields
	 * @param fieldname
	 * @param claZZ
	 * @return
	 */
	public static Object getFieldTypeByName(String fieldname,Class<?> claZZ){
		try {
			Field field=claZZ.getDeclaredField(fieldname);
	        return field.getType();
		} catch (Exception e) {
			try {
				// Falls back to the direct superclass only, so a field declared higher up gives
				// null; the error logged is the first lookup's.
				Field field = claZZ.getSuperclass().getDeclaredField(fieldname);
				return field.getType();
			} catch (Exception e2) {
				log.error(e.getMessage(),e);
				return null;
			}
		}
        
	}

	/**
	 * Through the field name to the properties
	 * @param fieldname
	 * @param object
	 * @param claZZ
	 * @return
	 */
	public static Object getValueByFieldName(String fieldname,Object object,Class<?> claZZ) {
	       try {
			 // "userName" becomes getUserName; only public no-argument get methods are found, so a
			 // boolean isX getter gives null.
			 String getter = "get"+fieldname.substring(0,1).toUpperCase()+fieldname.substring(1);
			 Method method =claZZ.getMethod(getter);
	         return method.invoke(object);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
			return null;
		} 
	}
}
