// Stand-in for Minecraft 1.12.2 JsonToNBT: parses the text form written by NBTBase.toString.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class JsonToNBT {
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern DEC = Pattern.compile("[-+]?(?:[0-9]+\\.?|[0-9]*\\.[0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private final String s;
    private int i;

    private JsonToNBT(String s) { this.s = s; }

    public static NBTTagCompound func_180713_a(String text) throws NBTException {
        JsonToNBT p = new JsonToNBT(text);
        NBTTagCompound tag = p.compound();
        p.skip();
        if (p.i != text.length()) throw p.error("Trailing data found");
        return tag;
    }

    private NBTException error(String msg) { return new NBTException(msg, s, i); }
    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    private char peek() { skip(); return i < s.length() ? s.charAt(i) : 0; }

    private void expect(char c) throws NBTException {
        if (peek() != c) throw error("Expected '" + c + "'");
        i++;
    }

    private NBTTagCompound compound() throws NBTException {
        expect('{');
        NBTTagCompound tag = new NBTTagCompound();
        while (peek() != '}') {
            String key = peek() == '"' ? quoted() : bare();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.func_74782_a(key, value());
            if (peek() != ',') break;
            i++;
        }
        expect('}');
        return tag;
    }

    private NBTBase value() throws NBTException {
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"') return new NBTTagString(quoted());
        return primitive(bare());
    }

    private NBTBase list() throws NBTException {
        expect('[');
        if (i + 1 < s.length() && s.charAt(i + 1) == ';' && "BIL".indexOf(s.charAt(i)) >= 0) {
            char type = s.charAt(i);
            i += 2;
            List<Number> nums = new ArrayList<Number>();
            while (peek() != ']') {
                NBTBase v = primitive(bare());
                if (!(v instanceof NBTPrimitive)) throw error("Expected number");
                nums.add(((NBTPrimitive) v).value());
                if (peek() != ',') break;
                i++;
            }
            expect(']');
            if (type == 'B') {
                byte[] a = new byte[nums.size()];
                // Values are narrowed without a type check, so [B;300] gives a wrapped byte here,
                // while Minecraft throws on an element of the wrong type.
                for (int k = 0; k < a.length; k++) a[k] = nums.get(k).byteValue();
                return new NBTTagByteArray(a);
            }
            // A [L;...] array also lands here as an int array with each value cut to int, while
            // Minecraft 1.12.2 builds a long array.
            int[] a = new int[nums.size()];
            for (int k = 0; k < a.length; k++) a[k] = nums.get(k).intValue();
            return new NBTTagIntArray(a);
        }
        NBTTagList list = new NBTTagList();
        while (peek() != ']') {
            // An element whose type differs from the list's first is silently dropped by
            // func_74742_a, while Minecraft's parser throws.
            list.func_74742_a(value());
            if (peek() != ',') break;
            i++;
        }
        expect(']');
        return list;
    }

    private String quoted() throws NBTException {
        i++;
        StringBuilder b = new StringBuilder();
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c == '\\' && i < s.length()) b.append(s.charAt(i++));
            else if (c == '"') return b.toString();
            else b.append(c);
        }
        throw error("Unterminated string");
    }

    private String bare() {
        skip();
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "._+-".indexOf(s.charAt(i)) >= 0)) i++;
        return s.substring(start, i);
    }

    private NBTBase primitive(String t) throws NBTException {
        if (t.isEmpty()) throw error("Expected value");
        try {
            char last = Character.toLowerCase(t.charAt(t.length() - 1));
            String body = t.substring(0, t.length() - 1);
            if (last == 'b' && INT.matcher(body).matches()) return new NBTTagByte(Byte.parseByte(body));
            if (last == 's' && INT.matcher(body).matches()) return new NBTTagShort(Short.parseShort(body));
            if (last == 'l' && INT.matcher(body).matches()) return new NBTTagLong(Long.parseLong(body));
            if (last == 'f' && DEC.matcher(body).matches()) return new NBTTagFloat(Float.parseFloat(body));
            if (last == 'd' && DEC.matcher(body).matches()) return new NBTTagDouble(Double.parseDouble(body));
            if (INT.matcher(t).matches()) return new NBTTagInt(Integer.parseInt(t));
            if (DEC.matcher(t).matches()) return new NBTTagDouble(Double.parseDouble(t));
        } catch (NumberFormatException ignored) {
        }
        if (t.equalsIgnoreCase("true")) return new NBTTagByte((byte) 1);
        if (t.equalsIgnoreCase("false")) return new NBTTagByte((byte) 0);
        return new NBTTagString(t);
    }
}
