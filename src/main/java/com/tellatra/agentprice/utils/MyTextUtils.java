package com.tellatra.agentprice.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class MyTextUtils {
    // Log Tag
    static final String LOG_TAG = "LOG_TAG";

    private MyTextUtils() {
    }

    // функция разбора строки и получение артикула товара
    public static String getProductId(String link_string) {
        Log.d(LOG_TAG, "MyTextUtils - getProductId");

        int i, j;                       // вспомогательные поля
        String productId;               // сам артикул товара

        // The link must contain ".html" after its last "/", or substring throws. Example:
        // "a/b/12345.html" gives "12345".
        i = link_string.lastIndexOf("/") + 1;     // последнее появление строки /
        j = link_string.indexOf(".html");           // первое появление строки .html

        productId = link_string.substring(i, j);

        Log.d(LOG_TAG, "MyTextUtils - getProductId - productId = " + productId);

        return productId;
    }

    // функция разбора строки и получение каталожного номера магазина
    public static String getStoreId(String link_store) {
        Log.d(LOG_TAG, "MyTextUtils - getStoreId");

        int i;                       // вспомогательные поля
        String storeId;               // номер магазина

        // Without a "/", lastIndexOf gives -1, so i is 0 and the whole string is returned.
        // Example: "a/store/777" gives "777".
        i = link_store.lastIndexOf("/") + 1;     // последнее появление строки /

        storeId = link_store.substring(i);

        Log.d(LOG_TAG, "MyTextUtils - getStoreId - storeId = " + storeId);

        return storeId;
    }

    // Метод, который убирает первый и последний символ в строке
    public static String removeFirstAndLastCharacter(String old_string) {
        String new_string = "";                     // результирующая строка

        // Blank or whitespace-only input returns "". Non-blank input needs at least two
        // characters, or substring(1, 0) throws. Example: "[abc]" gives "abc".
        if (old_string.trim().length() != 0) {
            // убираем первый и последний символ
            new_string = old_string.substring(1, old_string.length() - 1);
        }
        return new_string;
    }

    // Метод, который кодирует адреса с кириллицей
    public static String getURLEncoder(String url_string) {
        String encode_url = "";             // заготовка для кодированного урл

        // Only the part after the last "/" is encoded, so the scheme and path separators stay as
        // they are. Without a "/" the whole string is encoded.
        int i = url_string.lastIndexOf("/");                         // позиция последнего "/" в прямом урл
        String first_part_url = url_string.substring(0, i + 1);     // начало нашего урл
        String second_part_url = url_string.substring(i + 1);     // вторая часть доступа

        try {
            // URLEncoder turns spaces into "+" and Cyrillic into UTF-8 percent escapes. UTF-8 is
            // always supported, so the catch is not expected to leave "" as the result.
            encode_url = first_part_url + URLEncoder.encode(second_part_url, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            System.err.println(uee);
        }

        return encode_url;
    }

    // Метод, который возвращает сокращённую строку
    public static String getCutString(String full_string) {
        // контролируем длину заголовка чтобы не вылезал с основного блока
        int i = full_string.length();
        String cut_string;

        // The first 78 characters are kept and "..." is added, so the result is at most 81
        // characters. A 100-character title gives 81.
        if (i > 78) {
            cut_string = full_string.substring(0, 78);
            cut_string = cut_string + "...";        // ставим многоточие
        } else {
            cut_string = full_string;
        }
        return cut_string;
    }

    // Метод, который возвращает сокращённое наименование товара
    public static String getCutProductString(String full_string) {
        // контролируем длину наименования товара, если более 180 символов, то обрезаем
        int i = full_string.length();
        String cut_string;

        // The first 180 characters are kept and "..." is added, so the result is at most 183
        // characters.
        if (i > 180) {
            cut_string = full_string.substring(0, 180);
            cut_string = cut_string + "...";        // ставим многоточие
        } else {
            cut_string = full_string;
        }

        return cut_string;
    }

    // Функция разбора строки и выборки, выбора полного наименования товара
    public static String getProductNameFull(String name_string) {
        Log.d(LOG_TAG, "MyTextUtils - name_string");

        int j;
        String name_string_full;         // заготовка для полного наименования

        // The name must contain "купить", or j is -1 and substring throws. Everything before its
        // first occurrence is returned, including any trailing space.
        j = name_string.indexOf("купить");
        name_string_full = name_string.substring(0, j);

        Log.d(LOG_TAG, "MyTextUtils - getProductNameFull - name_string_full = " + name_string_full);

        return name_string_full;
    }

    // функция разбора строки с ценой, из диапазона цен выбирается первая
    public static String getProductPrice(String product_price) {
        Log.d(LOG_TAG, "MyTextUtils - getProductPrice - product_price = " + product_price);

        // если в строке нет диапазона (или "-" стоит первым), возвращаем исходное значение
        int i = product_price.indexOf("-") ;
        String product_price_cut;

        // A result of -1 means there is no dash, and 0 means the dash comes first. Both keep the
        // whole string. Example: "12.50 - 20.00" gives "12.50" after trim.
        if (i < 1)
            product_price_cut = product_price ;
        else {
            product_price_cut = product_price.substring(0, i);
            Log.d(LOG_TAG, "MyTextUtils - getProductPrice - product_price_cut = " + product_price_cut);
        }

        product_price_cut = product_price_cut.trim();

        return product_price_cut;
    }

    // функция принимает текущую цену, а возвращает старую
    public static String oldProductPrice(String cleaning_price) {
        Log.d(LOG_TAG, "MyTextUtils - oldProductPrice - product_price = " + cleaning_price);

        Float product_price_f = null;           // переменная стоимости товара
        Float onePercent;                       // значение, равное 1% от суммы товара
        int product_price_i;                    // вспомогательная переменная с целым значением цены

        try {
            // The input must already be cleaned, with a dot as decimal separator and no spaces, as
            // cleaningProductPrice produces.
            product_price_f = Float.valueOf(cleaning_price);

            Log.d(LOG_TAG, "MyTextUtils - oldProductPrice - 3 - product_price_f = " + product_price_f);
        } catch(NumberFormatException e) {
            System.err.println("Неверный формат строки!" + e);
        };

        onePercent = product_price_f / 100;

        // случайная наценка от 1 до 8 процентов
        Random random_number_scope = new Random();
        int percent = random_number_scope.nextInt(8) + 1 ;
        // percent is in the range 101..108, so the old price is 1 to 8 percent above the current
        // one.
        percent = 100 + percent;

        Float percentPrice = onePercent * percent;
        // The int cast truncates to two decimals and does not round. Example: 10.00 at 105 gives
        // 10.5 * 100 = 1050, and Float rounding can also yield 1049.
        product_price_i = (int) (percentPrice * 100);                  // показатель под сто

        Float product_price_f_old = product_price_i / 100.0F;
        // Float.toString drops trailing zeros, so 1050 / 100 becomes "10.5" rather than "10.50".
        String product_price_old = Float.toString(product_price_f_old);

        Log.d(LOG_TAG, "MyTextUtils - oldProductPrice - product_price_old = " + product_price_old);

        return product_price_old;
    }

    // функция уборки символов в строке с ценой, заменяем запятую на точку и убираем пробелы
    public static String cleaningProductPrice(String product_price) {

        Log.d(LOG_TAG, "MyTextUtils - cleaningProductPrice - product_price = " + product_price);

        // заменяем все запятые в строки на точку
        String product_price1;
        // Example: "1 234,56" becomes "1 234.56" here and "1234.56" after spaces are removed.
        product_price1 = product_price.replace(',', '.');

        Log.d(LOG_TAG, "MyTextUtils - cleaningProductPrice - 1 - product_price1 = " + product_price1);

        // убираем пробелы из строки
        String cleaningPrice;
        cleaningPrice = product_price1.replaceAll("\\s+","");

        Log.d(LOG_TAG, "MyTextUtils - cleaningProductPrice - 3 - cleaningPrice = " + cleaningPrice);

        return cleaningPrice;
    }

    // функция уборки двух лишних символов в url магазина
    public static String cleaningStoreUrl(String store_url) {
        Log.d(LOG_TAG, "MyTextUtils - cleaningStoreUrl - store_url = " + store_url);

        // Always drops exactly the first two characters, so the input must have at least two
        // characters. Example: "xyabc" gives "abc".
        String cleaning_store_url = store_url.substring(2, store_url.length());

        Log.d(LOG_TAG, "MyTextUtils - cleaningStoreUrl - cleaning_store_url = " + cleaning_store_url);

        return cleaning_store_url;
    }

    // функция уборки параметрической части у картинки
    public static String cleaningProductUrl(String product_url) {
        Log.d(LOG_TAG, "MyTextUtils - cleaningProductUrl - product_url = " + product_url);

        int i = product_url.indexOf("?");
        String cleaning_product_url;

        // A "?" at index 0 is not treated as a parameter start, and the string is kept whole.
        // Example: "a.jpg?w=50" gives "a.jpg".
        if (i > 0)
            cleaning_product_url = product_url.substring(0, i);
        else
            cleaning_product_url = product_url;


        Log.d(LOG_TAG, "MyTextUtils - cleaningProductUrl - cleaning_product_url = " + cleaning_product_url);

        return cleaning_product_url;
    }
}
