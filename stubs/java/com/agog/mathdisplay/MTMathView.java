/* Stand-in for AndroidMath's MTMathView (com.agog.mathdisplay), not served by Maven Central: as decided for this project, it shows the LaTeX formula as plain text instead of typesetting it. */
package com.agog.mathdisplay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows a LaTeX formula as readable plain text: common commands become their
 * symbols (\times ×, \div ÷, \frac{a}{b} a/b, \sqrt{x} √x, ...), braces and other backslash words are
 * dropped. No typesetting is done.
 */
public class MTMathView extends TextView {
    /** Command words that stand for a symbol; any other command word is dropped. */
    private static final Map<String, String> WORDS = new HashMap<>();

    static {
        String[] pairs = {"times", "×", "div", "÷", "cdot", "·", "pm", "±", "mp", "∓", "leq", "≤", "le", "≤",
                "geq", "≥", "ge", "≥", "neq", "≠", "ne", "≠", "approx", "≈", "infty", "∞", "pi", "π",
                "alpha", "α", "beta", "β", "gamma", "γ", "theta", "θ", "angle", "∠", "triangle", "△",
                "circ", "°", "degree", "°", "because", "∵", "therefore", "∴", "perp", "⊥", "parallel", "∥",
                "rightarrow", "→", "to", "→", "leftarrow", "←", "quad", "  ", "qquad", "    "};
        for (int i = 0; i < pairs.length; i += 2) {
            WORDS.put(pairs[i], pairs[i + 1]);
        }
    }

    private static final Pattern FRAC = Pattern.compile("\\\\d?frac\\{([^{}]*)\\}\\{([^{}]*)\\}");
    private static final Pattern SQRT = Pattern.compile("\\\\sqrt\\{([^{}]*)\\}");
    private static final Pattern TEXT = Pattern.compile("\\\\(?:text|mathrm|mbox|textbf|mathbf)\\{([^{}]*)\\}");
    private static final Pattern SUP = Pattern.compile("\\^\\{([^{}]*)\\}");
    private static final Pattern SUB = Pattern.compile("_\\{([^{}]*)\\}");
    private static final Pattern WORD = Pattern.compile("\\\\[a-zA-Z]+");

    private String latex = "";

    public MTMathView(Context context) {
        super(context);
    }

    public MTMathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTMathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLatex(String latex) {
        this.latex = latex == null ? "" : latex;
        setText(toPlainText(this.latex));
    }

    /** Text size in pixels. */
    public void setFontSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    static String toPlainText(String latex) {
        String s = latex;
        // Inner groups first, so nested \frac and \sqrt come out one layer at a time.
        for (int round = 0; round < 8; round++) {
            String before = s;
            s = TEXT.matcher(s).replaceAll("$1");
            s = replace(FRAC, s, m -> wrap(m.group(1)) + "/" + wrap(m.group(2)));
            s = replace(SQRT, s, m -> "√" + wrap(m.group(1)));
            s = replace(SUP, s, m -> "^" + wrap(m.group(1)));
            s = replace(SUB, s, m -> "_" + wrap(m.group(1)));
            if (s.equals(before)) {
                break;
            }
        }
        s = replace(WORD, s, m -> {
            String symbol = WORDS.get(m.group().substring(1));
            return symbol == null ? "" : symbol;
        });
        // Escaped signs keep their sign; bare braces are grouping only and go.
        s = s.replace("\\{", "\u0001").replace("\\}", "\u0002").replace("\\%", "%")
                .replace("\\,", " ").replace("\\;", " ").replace("\\ ", " ");
        s = s.replace("{", "").replace("}", "").replace('\u0001', '{').replace('\u0002', '}');
        return s.replaceAll("\\s+", " ").trim();
    }

    private static String wrap(String part) {
        String p = part.trim();
        return p.length() <= 1 || p.matches("[0-9.]+|[a-zA-Z]") ? p : "(" + p + ")";
    }

    private interface Rule {
        String apply(Matcher m);
    }

    private static String replace(Pattern pattern, String s, Rule rule) {
        Matcher m = pattern.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(rule.apply(m)));
        }
        m.appendTail(out);
        return out.toString();
    }
}
