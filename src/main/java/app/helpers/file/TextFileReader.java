/*
 * Reads a text source line by line, converts each line through the BeanExtracter and collects the
 * non-null results in order. The public read overloads open a file (with a named charset, UTF-8 by
 * default) or wrap a given stream, then share readData. Any IOException discards partial results
 * and returns an empty list.
 */
package app.helpers.file;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class TextFileReader<E> {
    private BeanExtracter<E> extracter;

    public TextFileReader(BeanExtracter<E> extracter) {
        this.extracter = extracter;
    }

    /**
     * A null reader gives an empty list.
     */
    private List<E> readData(BufferedReader reader) throws IOException {
        List<E> result = new ArrayList<>();
        if (reader != null) {
            String line;
            while ((line = reader.readLine()) != null) {
                E bean = this.extracter.textToBean(line);
                if (bean != null) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    public List<E> read(String fileName, String csName) {
        List<E> result = new ArrayList<>();
        // Unknown or unsupported charset names throw unchecked exceptions outside the try, so they
        // propagate instead of giving an empty list.
        Charset cs = Charset.forName(csName);
        // A missing file throws FileNotFoundException, an IOException, so it yields an empty list.
        try (BufferedReader reader =
                     new BufferedReader(
                             new InputStreamReader(
                                     new FileInputStream(fileName),
                                     cs))) {
            result = this.readData(reader);
        } catch (IOException e) {
            // rien a faire : retourne une liste vide
        }
        return result;
    }


    public List<E> read(String fileName) {
        return read(fileName, "UTF-8");
    }

    public List<E> read(InputStream inputStream) {
        List<E> result = new ArrayList<>();
        // Uses the platform default charset, unlike the file overloads; closing the reader also
        // closes the caller's stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            result = this.readData(reader);
        } catch (IOException e) {
            // rien a faire : retourne une liste vide
        }
        return result;
    }



}
