/*
 * Placeholder art step (a stand-in for the game's Chinese font): renders the given characters from a
 * TrueType font with libGDX's FreeType generator and writes a BitmapFont, NAME.fnt and NAME.png.
 * make_assets.py runs it in Java's source-file mode with gdx, gdx-freetype and their desktop natives.
 * Run: java -cp JARS CnFont.java FONT_FILE SIZE CHARS_FILE OUT_DIR NAME
 */
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class CnFont {

    public static void main(String[] args) throws Exception {
        GdxNativesLoader.load();
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(new FileHandle(new File(args[0])));
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = Integer.parseInt(args[1]);
        parameter.characters = Files.readString(Path.of(args[2]), StandardCharsets.UTF_8);
        // one page big enough for all glyphs; a packer of our own keeps the generator from making textures
        parameter.packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 1, false, new PixmapPacker.SkylineStrategy());
        FreeTypeBitmapFontData data = generator.generateData(parameter);
        String name = args[4];
        Pixmap page = parameter.packer.getPages().get(0).getPixmap();
        if (parameter.packer.getPages().size != 1) {
            throw new IllegalStateException("glyphs need more than one page");
        }
        // the page cut to the glyphs' height
        int height = 1;
        for (char c : parameter.characters.toCharArray()) {
            Glyph g = data.getGlyph(c);
            if (g != null) height = Math.max(height, g.srcY + g.height + 1);
        }
        Pixmap cut = new Pixmap(page.getWidth(), height, Pixmap.Format.RGBA8888);
        cut.drawPixmap(page, 0, 0);
        PixmapIO.writePNG(new FileHandle(new File(args[3], name + ".png")), cut);
        StringBuilder chars = new StringBuilder();
        int count = 0;
        for (char c : parameter.characters.toCharArray()) {
            Glyph g = data.getGlyph(c);
            if (g == null) continue;
            count++;
            // the .fnt's yoffset runs down from the line's top; libGDX reads it back as -(height + yoffset)
            chars.append(String.format("char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d page=0 chnl=0%n",
                    g.id, g.srcX, g.srcY, g.width, g.height, g.xoffset, -(g.height + g.yoffset), g.xadvance));
        }
        String fnt = String.format("info face=\"%s\" size=%d bold=0 italic=0 charset=\"\" unicode=1 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=1,1%n"
                + "common lineHeight=%d base=%d scaleW=%d scaleH=%d pages=1 packed=0%n"
                + "page id=0 file=\"%s.png\"%nchars count=%d%n",
                name, parameter.size, Math.round(data.lineHeight), Math.round(data.ascent + data.capHeight),
                cut.getWidth(), cut.getHeight(), name, count) + chars;
        Files.writeString(Path.of(args[3], name + ".fnt"), fnt, StandardCharsets.UTF_8);
        generator.dispose();
    }
}
