/*
 * Builds random strings of lowercase letters and digits, for example as unique name suffixes.
 */
package app.agreement;

import java.util.Random;

public class RandomUtil {
    public static String randomString(int len) {
        Random rand = new Random();
        StringBuffer allstr = new StringBuffer();
        for(int i=0; i<len; i++) {
            // Each position is a letter or a digit with equal odds.
            int type = rand.nextInt(2);
            switch (type) {
                case 0:
                    // Math.random() * 25 + 97 rounded gives 97 to 122, 'a' to 'z'. For example,
                    // 0.5 gives 109.5, which rounds to 110, 'n'. Rounding makes 'a' and 'z' half
                    // as likely as the other letters.
                    int temp = (int) Math.round(Math.random() * 25 + 97);
                    char ch = (char)temp;
                    allstr.append(String.valueOf(ch));
                    break;
                case 1:
                    allstr.append(String.valueOf(new Random().nextInt(10)));
                    break;
            }
        }
        // A len of zero or less gives an empty string.
        return allstr.toString();
    }

    public static String appendRandomSuffix(String prefix) {
        String randStr = RandomUtil.randomString(10);
        return prefix + randStr;
    }
}
