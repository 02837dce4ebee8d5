package com.evtavan.commons.util;

import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Gives access to named parameters. Each parameter is stored as an array of strings (String[]) to provide possibility
 * for multivalued parameters.
 */
public class Parameters {

    public static final String DAY_SUFFIX = "@day";

    public static final String MONTH_SUFFIX = "@month";

    public static final String YEAR_SUFFIX = "@year";

    public static final String HOUR_SUFFIX = "@hour";

    public static final String MINUTE_SUFFIX = "@minute";

    public static final String SECOND_SUFFIX = "@second";

    public static final String AMPM_SUFFIX = "@ampm";

    /**
     * Every value is a String[]; add always stores at least one element. The single-value getters
     * read element 0 and ignore the rest.
     */
    protected Map<String, String[]> params;

    /**
     * Default Constructor.
     */
    public Parameters() {
        params = new HashMap<String, String[]>();
    }

    /**
     * The Constructor.
     */
    public Parameters(Map<String, String[]> paramsValue) {
        // The given map is kept by reference, not copied, so add and remove change the caller's
        // map and vice versa.
        params = paramsValue;
    }

    /**
     * Adds double parameter.
     *
     * @param name  name
     * @param value value
     */
    public void add(String name, double value) {
        add(name, Double.toString(value));
    }

    /**
     * Adds int parameter.
     *
     * @param name  name
     * @param value value
     */
    public void add(String name, int value) {
        add(name, Integer.toString(value));
    }

    /**
     * Adds long parameter.
     *
     * @param name  name
     * @param value value
     */
    public void add(String name, long value) {
        add(name, Long.toString(value));
    }

    /**
     * Adds String parameter.
     *
     * @param name  name
     * @param value value
     */
    public void add(String name, String value) {
        // Each append builds a new array instead of growing the old one, so an array obtained
        // earlier from getStrings keeps its old length. Example: "a" holding {"x"} becomes {"x",
        // "y"} after add("a", "y").
        String[] items = getStrings(name);
        if (items == null) {
            items = new String[1];
            items[0] = value;
            params.put(name, items);
        } else {
            String[] newItems = new String[items.length + 1];
            System.arraycopy(items, 0, newItems, 0, items.length);
            newItems[items.length] = value;
            params.put(name, newItems);
        }
    }

    /**
     * Removes parameter.
     *
     * @param name name
     */
    public Object remove(String name) {
        return params.remove(name);
    }

    /**
     * Checks whether the parameter contains in parameter list.
     *
     * @param name parameter name
     * @return true if contains
     */
    public boolean containsParameter(String name) {
        return params.containsKey(name);
    }

    /**
     * Checks if parameters for date is contained in parameter list.
     *
     * @param key parameter key
     * @return true if contain
     */
    public boolean containsDateParameter(String key) {
        // A date counts as present only when key@day, key@month and key@year all exist. Their
        // values are not checked here.
        return containsParameter(key + Parameters.DAY_SUFFIX) && containsParameter(key + Parameters.MONTH_SUFFIX)
                && containsParameter(key + Parameters.YEAR_SUFFIX);
    }

    /**
     * Checks if parameter for time is contained in parameter list.
     *
     * @param key parameter key
     * @return true if contain
     */
    public boolean containsTimeParameter(String key) {
        // @ampm is optional and is not needed for a time to count as present.
        return containsParameter(key + Parameters.HOUR_SUFFIX) && containsParameter(key + Parameters.MINUTE_SUFFIX)
                && containsParameter(key + Parameters.SECOND_SUFFIX);
    }

    /**
     * Retrieves the list of parameter names.
     *
     * @return parameter name list.
     */
    public Iterator<String> getNames() {
        return params.keySet().iterator();
    }

    /**
     * Retrieves boolean value of specified parameter.
     *
     * @param name     parameter name
     * @param defValue default value
     * @return boolean value of parameter
     */
    public boolean getBoolean(String name, boolean defValue) {
        // Only the first value is read, ignoring case. "1", "true" or "on" give true, "0" or
        // "false" give false, and an unrecognised word such as "yes" keeps defValue.
        boolean value = defValue;
        String tmp = getString(name);
        if (tmp != null) {
            if (tmp.equalsIgnoreCase("1") || tmp.equalsIgnoreCase("true") || tmp.equalsIgnoreCase("on")) {
                value = true;
            }
            if (tmp.equalsIgnoreCase("0") || tmp.equalsIgnoreCase("false")) {
                value = false;
            }
        }
        return value;
    }

    /**
     * Retrieves boolean value of specified parameter.
     *
     * @param name parameter name
     * @return boolean value of specified parameter
     */
    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    /**
     * Retrieves boolean array values of specified parameter.
     *
     * @param name parameter name
     * @return boolean array value of parameter
     */
    public boolean[] getBooleans(String name) {
        boolean[] value = null;
        Object object = getStrings(name);
        if (object != null) {
            String[] temp = (String[]) object;
            value = new boolean[temp.length];
            for (int i = 0; i < temp.length; i++) {
                // Unlike getBoolean there is no default: every value other than "1", "true" or
                // "on" becomes false. Returns null when the parameter is absent.
                value[i] = temp[i].equalsIgnoreCase("1") || temp[i].equalsIgnoreCase("true")
                        || temp[i].equalsIgnoreCase("on");
            }
        }
        return value;
    }

    /**
     * Retrieves double value of specified parameter.
     *
     * @param name  parameter name
     * @param defValue default value
     * @return double value of parameter
     */
    public double getDouble(String name, double defValue) {
        double value = defValue;
        try {
            // Unparsable text falls back to defValue instead of throwing. Only element 0 is
            // parsed.
            Object object = params.get(name);
            if (object != null) {
                value = Double.valueOf(((String[]) object)[0]).doubleValue();
            }
        } catch (NumberFormatException e) {
            // do nothing
        }
        return value;
    }

    /**
     * Retrieves double value of specified parameter.
     *
     * @param name parameter name
     * @return double value of parameter
     */
    public double getDouble(String name) {
        return getDouble(name, 0.0);
    }

    /**
     * Retrieves double array value of specified parameter.
     *
     * @param name parameter name
     * @return double array value of parameter
     */
    public double[] getDoubles(String name) {

        double[] value = null;
        Object object = getStrings(name);
        if (object != null) {
            String[] temp = (String[]) object;
            value = new double[temp.length];
            for (int i = 0; i < temp.length; i++) {
                // The array getters have no fallback: one unparsable element makes the whole call
                // throw NumberFormatException.
                value[i] = Double.valueOf(temp[i]).doubleValue();
            }
        }

        return value;
    }

    /**
     * Retrieves float value of specified parameter.
     *
     * @param name  parameter name
     * @param defValue default value
     * @return float value of parameter
     */
    public float getFloat(String name, float defValue) {
        float value = defValue;
        try {
            Object object = params.get(name);
            if (object != null) {
                value = Float.valueOf(((String[]) object)[0]).floatValue();
            }
        } catch (NumberFormatException e) {
            // do nothing
        }
        return value;
    }

    /**
     * Retrieves float value of specified parameter.
     *
     * @param name parameter name
     * @return float value
     */
    public float getFloat(String name) {
        return getFloat(name, (float) 0);
    }

    /**
     * Retrieves float array value of specified parameter.
     *
     * @param name parameter name
     * @return float array value
     */
    public float[] getFloats(String name) {

        float[] value = null;
        Object object = getStrings(name);
        if (object != null) {
            String[] temp = (String[]) object;
            value = new float[temp.length];
            for (int i = 0; i < temp.length; i++) {
                value[i] = Float.valueOf(temp[i]).floatValue();
            }
        }

        return value;
    }

    /**
     * Retrieves int value of specified parameter.
     *
     * @param name  parameter name
     * @param defValue default value
     * @return int value
     */
    public int getInt(String name, int defValue) {
        int value = defValue;
        try {
            Object object = params.get(name);
            if (object != null) {
                // Integer.valueOf does not trim, so " 5" yields defValue.
                value = Integer.valueOf(((String[]) object)[0]).intValue();
            }
        } catch (NumberFormatException e) {
            // do nothing
        }
        return value;
    }

    /**
     * Retrieves int value of specified parameter.
     *
     * @param name parameter name
     * @return int value
     */
    public int getInt(String name) {
        return getInt(name, 0);
    }

    /**
     * Retrieves int array value of specified parameter.
     *
     * @param name parameter name
     * @return int array value of parameter
     */
    public int[] getInts(String name) {

        int[] value = null;
        Object object = getStrings(name);
        if (object != null) {
            String[] temp = (String[]) object;
            value = new int[temp.length];
            for (int i = 0; i < temp.length; i++) {
                value[i] = Integer.parseInt(temp[i]);
            }
        }

        return value;
    }

    /**
     * Retrieves long value of specified parameter.
     *
     * @param name  parameter name
     * @param defValue default value
     * @return long value of parameter
     */
    public long getLong(String name, long defValue) {
        long value = defValue;
        try {
            Object object = params.get(name);
            if (object != null) {
                value = Long.valueOf(((String[]) object)[0]).longValue();
            }
        } catch (NumberFormatException e) {
            // do nothing
        }
        return value;
    }

    /**
     * Retrieves long value of specified parameter.
     *
     * @param name parameter name
     * @return long value of parameter
     */
    public long getLong(String name) {
        return getLong(name, (long) 0);
    }

    /**
     * Retrieves long array value of specified parameter.
     *
     * @param name parameter name
     * @return long array value of parameter
     */
    public long[] getLongs(String name) {

        long[] value = null;
        Object object = getStrings(name);
        if (object != null) {
            String[] temp = (String[]) object;
            value = new long[temp.length];
            for (int i = 0; i < temp.length; i++) {
                value[i] = Long.parseLong(temp[i]);
            }
        }

        return value;
    }

    /**
     * Retrieves byte value of specified parameter.
     *
     * @param name  parameter name
     * @param defValue default value
     * @return byte value of parameter
     */
    public byte getByte(String name, byte defValue) {
        byte value = defValue;
        try {
            Object object = params.get(name);
            if (object != null) {
                // Out-of-range text also falls back. Byte.valueOf("200") throws
                // NumberFormatException because bytes stop at 127, so defValue is returned.
                value = Byte.valueOf(((String[]) object)[0]).byteValue();
            }
        } catch (NumberFormatException e) {
            // do nothing
        }
        return value;
    }

    /**
     * Retrieves byte value of specified parameter.
     * @param name parameter name
     * @return byte value
     */
    public byte getByte(String name) {
        return getByte(name, (byte) 0);
    }

    /**
     * Retrieves byte array value of specified parameter.
     *
     * @param name parameter name
     * @return byte array value of parameter
     */
    public byte[] getBytes(String name) {

        byte[] value = null;
        Object object = getStrings(name);
        if (object != null) {
            String[] temp = (String[]) object;
            value = new byte[temp.length];
            for (int i = 0; i < temp.length; i++) {
                value[i] = Byte.parseByte(temp[i]);
            }
        }

        return value;
    }

    /**
     * Retrieves String value of specified parameter.
     *
     * @param name parameter name
     * @return parameter's value
     */
    public String getString(String name) {
        try {
            String value = null;

            Object object = params.get(name);
            if (object != null) {
                value = ((String[]) object)[0];
            }

            // The literal text "null" (case-sensitive) is reported as absent, the same as a
            // missing parameter.
            if (null == value || value.equals("null")) {
                return null;
            }
            return value;
        } catch (ClassCastException e) {
            // A map passed to the constructor can hold values that are not String[]. Those read as
            // null instead of failing.
            return null;
        }
    }

    /**
     * Retrieves String value of specified parameter.
     *
     * @param name     parameter name
     * @param defValue default value
     * @return parameter value.
     */
    public String getString(String name, String defValue) {
        String value = getString(name);
        // In addition to what getString(name) treats as absent, an empty string also yields
        // defValue.
        if (value == null || value.length() == 0 || value.equals("null")) {
            value = defValue;
        }
        return value;
    }

    /**
     * Retrieves String[] value of specified parameter.
     *
     * @param name parameter name
     * @return parameter values
     */
    public String[] getStrings(String name) {

        String[] value = null;
        Object object = params.get(name);
        if (object != null) {
            value = (String[]) object;
        }

        return value;
    }

    /**
     * Method getDate.
     *
     * @param name         parameter name
     * @param df           Dateformat
     * @param defValue default value
     * @return Date
     */
    public Date getDate(String name, DateFormat df, Date defValue) {
        Date date;
        // A value read as absent, such as the text "null", gives defValue.
        if (getString(name) != null) {
            try {
                // This switches the caller's DateFormat to strict mode and leaves it that way.
                // DateFormat.parse(String) may stop before the end of the text, so trailing
                // characters after a valid date are accepted.
                df.setLenient(false);
                date = df.parse(getString(name));
            } catch (ParseException e) {
                date = defValue;
            }
        } else {
            date = defValue;
        }

        return date;
    }

    /**
     * Method getDate.
     *
     * @param name parameter name
     * @return Date
     */
    public Date getDate(String name) {
        // Three sources are tried in order: the @day/@month/@year set, then the
        // @hour/@minute/@second set, then the plain parameter through the default-locale date
        // format. When a name has both sets, it is read as a date and its time parts are ignored.
        Date date = null;
        if (containsDateParameter(name)) {
            try {
                // Calendar months are zero-based, so @month must hold 0 for the first month and 11
                // for the last. A missing or unparsable part reads as 0 through getInt.
                Calendar cal = new GregorianCalendar(getInt(name + YEAR_SUFFIX), getInt(name + MONTH_SUFFIX), getInt(name
                        + DAY_SUFFIX));
                // Strictness must be set before getTime, because getTime is where out-of-range
                // fields are rejected with IllegalArgumentException, making the result null.
                cal.setLenient(false);
                date = cal.getTime();
            } catch (IllegalArgumentException e) {
                // invalid date
                date = null;
            }
        } else if (containsTimeParameter(name)) {
            try {
                String ampm = getString(name + AMPM_SUFFIX);
                int hour = getInt(name + HOUR_SUFFIX);
                // When @ampm is present, hour is a 12-hour value and an ampm value of 1 means the
                // later half. 12 with 1 stays 12, 12 with 0 becomes 0, and 3 with 1 becomes 15. A
                // non-numeric @ampm throws NumberFormatException, a subclass of
                // IllegalArgumentException, so it also yields null.
                if (ampm != null) {
                    if (hour == 12) {
                        hour = Integer.parseInt(ampm) == 1 ? 12 : 0;
                    } else if (Integer.parseInt(ampm) == 1) {
                        hour += 12;
                    }
                }
                // The date fields are fixed (year 1, month index 1, day 1); only the time of day
                // carries information.
                Calendar cal = new GregorianCalendar(1, 1, 1, hour, getInt(name + MINUTE_SUFFIX), getInt(name + SECOND_SUFFIX));
                cal.setLenient(false);
                date = cal.getTime();
            } catch (IllegalArgumentException e) {
                // invalid date
                date = null;
            }
        } else {
            DateFormat df = DateFormat.getDateInstance();
            date = getDate(name, df, null);
        }
        return date;
    }

    /**
     * Method getDate.
     *
     * @param name  parameter name
     * @param df DateFormat.
     * @return Date
     */
    public Date getDate(String name, DateFormat df) {
        return getDate(name, df, null);
    }

    /* ******************************************************************************
     * Utility methods
     */

    /**
     * Copies parameters to the bean's properties. The names of parameters correspond to the bean's
     * property names.
     *
     * @param bean target bean
     * @return set of successfully processed properties
     * @throws Exception if introspection or setting a property fails
     */
    public Set<String> fillProperties(Object bean) throws Exception {
        // pos -1 selects the single-value getters, which fall back to defaults instead of
        // throwing.
        return fillProperties(bean, -1);
    }

    /**
     * Copies parameters to the bean's properties. The names of parameters correspond to the bean's
     * property names.
     *
     * @param bean target bean
     * @param pos  position of taken parameter
     * @return set of successfully processed properties
     * @throws Exception if introspection or setting a property fails
     */
    public Set<String> fillProperties(Object bean, int pos) throws Exception {
        // Returns the names of the properties that were set. An exception from any property stops
        // the loop, and properties set before it stay set on the bean.
        Set<String> result = new HashSet<String>();
        Class<?> beanClass = bean.getClass();

        PropertyDescriptor[] props = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();

        for (int i = 0; i < props.length; i++) {
            String propName = props[i].getName();

            Method setter = props[i].getWriteMethod();
            // Properties without a setter are skipped here, so read-only properties such as the
            // class property never reach setBeanProperty.
            if (setter != null && (containsParameter(propName) || containsDateParameter(propName) || containsTimeParameter(propName))) {
                setBeanProperty(bean, props[i], pos);
                result.add(propName);
            }
        }
        return result;
    }

    /**
     * Converts the parameter named after prop to the property type and calls its setter. Indexed
     * properties are rejected with an exception. So are types other than String, Date, and int,
     * long, boolean, double or float (primitive or wrapper).
     */
    protected void setBeanProperty(Object bean, PropertyDescriptor prop, int pos) throws Exception {
        if (prop instanceof IndexedPropertyDescriptor) {
            throw new Exception(prop.getName() + " is an indexed property (not supported)");
        }

        // A property given only through its date or time parts has no values of its own and is
        // read as by the single-value getters.
        int p = containsParameter(prop.getName()) ? pos : -1;
        // A single-valued parameter serves every position. For example, pos 2 on {"x"} reads "x",
        // while pos 2 on {"x", "y"} throws.
        if (p >= 0 && this.getStrings(prop.getName()).length == 1) {
            p = 0;
        }

        if (p >= 0 && this.getStrings(prop.getName()).length <= p) {
            throw new Exception("invalid index given for property " + prop.getName());
        }

        Method setter = prop.getWriteMethod();
        if (setter == null) {
            throw new Exception(prop.getName() + " is a read only property");
        }

        /**
         * Check if this is a primitive type that has a bean wrapper
         * object, Or a string.
         */
        Class<?> propclass = prop.getPropertyType();
        Object[] args = new Object[]{null};

        if (propclass == String.class) {
            // With p < 0, unparsable numbers become 0, false, or null for String. With p >= 0, the
            // array getters throw instead.
            args[0] = (p < 0 ? getString(prop.getName()) : getStrings(prop.getName())[p]);
        } else if (propclass == Integer.class || propclass == int.class) {
            args[0] = (p < 0 ? Integer.valueOf(getInt(prop.getName())) : Integer.valueOf(getInts(prop.getName())[p]));
        } else if (propclass == Long.class || propclass == long.class) {
            args[0] = (p < 0 ? Long.valueOf(getLong(prop.getName())) : Long.valueOf(getLongs(prop.getName())[p]));
        } else if (propclass == Boolean.class || propclass == boolean.class) {
            args[0] = (p < 0 ? Boolean.valueOf(getBoolean(prop.getName())) : Boolean.valueOf(getBooleans(prop.getName())[p]));
        } else if (propclass == Double.class || propclass == double.class) {
            args[0] = (p < 0 ? Double.valueOf(getDouble(prop.getName())) : Double.valueOf(getDoubles(prop.getName())[p]));
        } else if (propclass == Float.class || propclass == float.class) {
            args[0] = (p < 0 ? Float.valueOf(getFloat(prop.getName())) : Float.valueOf(getFloats(prop.getName())[p]));
        } else if (propclass == Date.class) {
            // Dates ignore pos and always use getDate(name).
            args[0] = getDate(prop.getName());
        } else {
            throw new Exception("property " + prop.getName() + " is of unsupported type " + propclass.toString());
        }
        // Reflection unboxes wrapper objects for primitive setters.
        setter.invoke(bean, args);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        Iterator<String> it = params.keySet().iterator();

        while (it.hasNext()) {
            String name = it.next();
            try {
                sb.append('{');
                sb.append(name);
                sb.append('=');

                String[] ps = getStrings(name);
                // One value prints bare and several print bracketed, as in {a=x} versus {a=[x],
                // [y]}. A zero-length array makes ps[0] throw and is printed as ERROR?.
                if (ps.length <= 1) {
                    sb.append(ps[0]);
                } else {
                    for (int i = 0; i < ps.length; i++) {
                        if (i != 0) {
                            sb.append(", ");
                        }
                        sb.append('[').append(ps[i]).append(']');
                    }
                }

                sb.append("}\n");
            } catch (Exception ee) {
                try {
                    sb.append('{');
                    sb.append(name);
                    sb.append('=');
                    sb.append("ERROR?");
                    sb.append("}\n");
                } catch (Exception e) {
                }
            }
        }
        return sb.toString();
    }

}
