/*
 * Holds a set of style properties as parallel arrays of short keys and values, and reads them by
 * key with typed getters. Each getter scans the keys in order and returns the value at the first
 * match, or null when the key is absent or there are no keys. getFont builds a Font from the face,
 * style and size entries and caches it. The padding, width, height and border getters resolve
 * CssLength entries against a caller-given base, falling back to a shared default entry and then
 * to 0 or 1.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class ItemPosition {
    public static final Boolean TRUE_VALUE = Boolean.TRUE;
    public static final Boolean FALSE_VALUE = Boolean.FALSE;

    /**
     * Transient, so this field is left out of Java serialization.
     */
    public transient String name;

    public Widget parentStyle;
    public Shape handler;

    private Font cachedFont;

    public int size;

    /**
     * keys[i] pairs with values[i], so values must be at least as long as keys.
     */
    private short[] keys;
    private Object[] values;

    /**
     * Creates a style with size 20, no parent, no handler and no entries, so every lookup returns
     * null.
     */
    public ItemPosition() {
        this(null, 20, null, null, null, null);
    }

    public ItemPosition(String name, int size, Widget parentStyle, Shape handler, short[] keys, Object[] values) {
        this.name = name;
        this.size = size;
        this.parentStyle = parentStyle;
        this.handler = handler;
        this.keys = keys;
        this.values = values;
    }

    /**
     * A stored null value gives null, the same result as a missing key; any other value is
     * converted with toString.
     */
    public String getString(int key) {
        String result = null;
        if (keys != null) {
            int i = 0;
            for (; i < keys.length; i++) {
                if (keys[i] == key) {
                    Object value;
                    if ((value = values[i]) != null) {
                        result = value.toString();
                    } else {
                        result = null;
                    }
                    break;
                }
            }
        }
        return result;
    }

    public Object getObject(int key) {
        Object result = null;
        if (keys != null) {
            int i = 0;
            while (i < keys.length) {
                if (keys[i] == key) {
                    result = values[i];
                    break;
                }
                i++;
            }
        }
        return result;
    }

    /**
     * A ResolvableInt entry is unwrapped through getBoxedValue, and any other value is cast to
     * Integer, so an entry of another type fails the cast.
     */
    public Integer getInteger(int key) {
        Integer result = null;
        if (keys != null) {
            int i = 0;
            while (i < keys.length) {
                if (keys[i] == key) {
                    Object value;
                    if ((value = values[i]) instanceof ResolvableInt) {
                        result = ((ResolvableInt) value).getBoxedValue();
                    } else {
                        result = (Integer) value;
                    }
                    break;
                }
                i++;
            }
        }
        return result;
    }

    public ResolvableInt getEncodedValue(int key) {
        ResolvableInt result = null;
        if (keys != null) {
            int i = 0;
            while (i < keys.length) {
                if (keys[i] == key) {
                    result = (ResolvableInt) values[i];
                    break;
                }
                i++;
            }
        }
        return result;
    }

    public Boolean getBoolean(int key) {
        Boolean result = null;
        if (keys != null) {
            int i = 0;
            while (i < keys.length) {
                if (keys[i] == key) {
                    result = (Boolean) values[i];
                    break;
                }
                i++;
            }
        }
        return result;
    }

    /**
     * Does nothing when there is no parent style.
     */
    public void refresh() {
        if (parentStyle != null) {
            parentStyle.onActivate();
        }
    }

    /**
     * Resolves the ResolvableInt stored at key -17, or returns 0 when there is no such entry.
     */
    public int getSize() {
        ResolvableInt value;
        int result;
        if ((value = getEncodedValue(-17)) != null) {
            result = value.resolve();
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Returns null and caches nothing when none of the face (-16), style (-14) or size (-15)
     * entries is set, so each such call repeats the lookups; once built, the Font is returned
     * unchanged by later calls.
     */
    public Font getFont() {
        if (cachedFont == null) {
            ItemPosition current = this;
            int fontStyle = 0;
            boolean styleSet = false;
            int fontSize = 0;
            boolean sizeSet = false;
            int fontFace = 0;
            boolean faceSet = false;
            CssLength sizeLength = null;
            Integer value;
            if ((value = current.getInteger(-14)) != null) {
                fontStyle = value.intValue();
                styleSet = true;
            }
            Object sizeValue;
            // A size may be stored either as a CssLength or as an Integer; the CssLength form is
            // tested first.
            if ((sizeValue = current.getObject(-15)) instanceof CssLength) {
                sizeLength = (CssLength) sizeValue;
                sizeSet = true;
            } else if ((value = current.getInteger(-15)) != null) {
                fontSize = value.intValue();
                sizeSet = true;
            }
            if ((value = current.getInteger(-16)) != null) {
                fontFace = value.intValue();
                faceSet = true;
            }
            if (faceSet || sizeSet || styleSet) {
                if (sizeLength != null) {
                    // Map a length to the closest of the small (8), medium (0) and large (16) font sizes
                    if (sizeLength.isPercentValue()) {
                        if (sizeLength.resolve(100) < 100) {
                            fontSize = 8;
                        } else if (sizeLength.resolve(100) == 100) {
                            fontSize = 0;
                        } else {
                            fontSize = 16;
                        }
                    } else {
                        // The device's medium font wins ties: if it were 16 px tall and a length
                        // resolved to 14 px, a small font of 12 px would also differ by 2, which
                        // is not less, so medium stays.
                        int targetHeight = sizeLength.resolve(100);
                        int mediumDiff = Math.abs(Font.getFont(fontFace, fontStyle, 0).getHeight() - targetHeight);
                        if (Math.abs(Font.getFont(fontFace, fontStyle, 8).getHeight() - targetHeight) < mediumDiff) {
                            fontSize = 8;
                        } else if (Math.abs(Font.getFont(fontFace, fontStyle, 16).getHeight() - targetHeight) < mediumDiff) {
                            fontSize = 16;
                        }
                    }
                    cachedFont = Font.getFont(fontFace, fontStyle, fontSize);
                } else {
                    cachedFont = Font.getFont(fontFace, fontStyle, fontSize);
                }
            }
        }
        return cachedFont;
    }

    /**
     * A null length falls back to the entry at key 32712, and to 0 when that is missing too.
     */
    private int resolveMetric(CssLength length, int base) {
        if (length == null) {
            length = (CssLength) getObject(32712);
        }
        int result;
        if (length != null) {
            result = length.resolve(base);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Passes null, so the result is always the key 32712 entry resolved against base, or 0.
     */
    public int getDefaultMetric(int base) {
        ItemPosition current = this;
        return resolveMetric((CssLength) null, base);
    }

    /**
     * A missing key -3 entry passes null, so the default entry at key 32712 is used instead.
     */
    public int getPaddingLeft(int base) {
        ItemPosition current = this;
        Object none = null;
        return resolveMetric((CssLength) current.getObject(-3), base);
    }

    public int getPaddingRight(int base) {
        ItemPosition current = this;
        Object none = null;
        return resolveMetric((CssLength) current.getObject(-4), base);
    }

    public int getPaddingTop(int base) {
        ItemPosition current = this;
        Object none = null;
        return resolveMetric((CssLength) current.getObject(-5), base);
    }

    /**
     * Like resolveMetric, but falls back to the entry at key -6 and then to 1 rather than 0.
     */
    private int resolveMetricOrOne(CssLength length, int base) {
        if (length == null) {
            length = (CssLength) getObject(-6);
        }
        int result;
        if (length != null) {
            result = length.resolve(base);
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * Passes null, so the result is the key -6 entry resolved against base, or 1.
     */
    public int getMinimumWidth(int base) {
        ItemPosition current = this;
        return resolveMetricOrOne((CssLength) null, base);
    }

    public int getMaximumWidth(int base) {
        ItemPosition current = this;
        Object none = null;
        return resolveMetricOrOne((CssLength) current.getObject(-8), base);
    }

    public int getMinimumHeight(int base) {
        ItemPosition current = this;
        Object none = null;
        return resolveMetricOrOne((CssLength) current.getObject(-9), base);
    }

    public int getMaximumHeight(int base) {
        ItemPosition current = this;
        Object none = null;
        return resolveMetricOrOne((CssLength) current.getObject(-10), base);
    }

    public int getBorderSize(int base) {
        ItemPosition current = this;
        Object none = null;
        return resolveMetricOrOne((CssLength) current.getObject(-11), base);
    }

    /**
     * Also passes null, so the result is the same as getMinimumWidth for the same base.
     */
    public int getLineSpacing(int base) {
        ItemPosition current = this;
        return resolveMetricOrOne((CssLength) null, base);
    }
}
