// Part of the backend stand-in (stubs/backend): home and content —
// Sys/GetNoticeInfo (platform notices of CMS_Notice), Shop/ShopClassifyList (store categories:
// Inv_Classify type 05 rows whose ParentNo is the channel 01/02/03), Tourist/TouristList and
// Tourist/TouristDetail (CMS_Tourist guides, notes and news; reading one counts a view),
// Sys/WxQrCode_Poster (one poster per CMS_AD type-80 template with the member's or shop's share
// QR drawn on it) and Product/GoodsPoster (a product poster: picture, prices bar and share QR).
// Posters are drawn with java.awt and stored under /upload/ like any other image.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Home {
    private Home() {
    }

    static void register(Routes routes) {
        routes.api("Sys", "GetNoticeInfo", Home::notices);
        routes.api("Shop", "ShopClassifyList", Home::shopClassifyList);
        routes.api("Tourist", "TouristList", Home::touristList);
        routes.api("Tourist", "TouristDetail", Home::touristDetail);
        routes.api("Sys", "WxQrCode_Poster", Home::sharePosters);
        routes.api("Product", "GoodsPoster", Home::goodsPoster);
    }

    // ------------------------------------------------------------------ notices

    static Object notices(ApiRequest r) {
        List<Object> params = new ArrayList<>(List.of(Consumers.PLATFORM_SHOP));
        String sql = "SELECT * FROM CMS_Notice WHERE SHOPID = ? AND status = '1' ORDER BY CREATE_DATE DESC, ID DESC" + Consumers.page(r, 20, params);
        return Beans.shapeAll(r, r.ctx.db.query(sql, params.toArray()), "COMPANY CREATE_DATE CREATOR FLAG:i ID IsUpdate:b MODIFIER MODI_DATE:t Msg SHOPID Title"
                + " UDF01 UDF02 UDF03 UDF04 UDF05 UDF06 UDF07:i UDF08:i UDF09:i UDF10:i UDF11:i UDF12:i status");
    }

    // ------------------------------------------------------------------ store categories

    static Object shopClassifyList(ApiRequest r) {
        String channel = r.para(2).trim();
        StringBuilder sql = new StringBuilder("SELECT ClassifyNo, ClassifyName, ParentNo, pictureurl FROM Inv_Classify WHERE ClassifyType = '05'"
                + " AND Status <> 'False'");
        List<Object> params = new ArrayList<>();
        if (!channel.isEmpty()) {
            sql.append(" AND ParentNo = ?");
            params.add(channel);
        }
        sql.append(" ORDER BY ClassifyNo");
        return Beans.shapeAll(r, r.ctx.db.query(sql.toString(), params.toArray()), "ClassifyName ClassifyNo ParentNo pictureurl:u");
    }

    // ------------------------------------------------------------------ travel guides, notes, news

    static final String TOURIST_TIME = "FORMATDATETIME(inputrq, 'yyyy-MM-dd HH:mm:ss.SSS') AS inputrq";

    static Object touristList(ApiRequest r) {
        String role = r.para(1).trim();
        String roleId = r.para(2).trim();
        String type = r.para(3).trim();
        StringBuilder sql = new StringBuilder("SELECT sysid, title, breviary, msg, url, browseqty, upqty, " + TOURIST_TIME
                + " FROM CMS_Tourist WHERE status = '1'");
        List<Object> params = new ArrayList<>();
        if (!role.isEmpty()) {
            sql.append(" AND roletype = ?");
            params.add(role);
        }
        if (!roleId.isEmpty()) {
            sql.append(" AND roleid = ?");
            params.add(roleId);
        }
        if (!type.isEmpty()) {
            sql.append(" AND type = ?");
            params.add(type);
        }
        sql.append(" ORDER BY CMS_Tourist.inputrq DESC, sysid DESC").append(Consumers.page(r, 10, params));
        return Beans.shapeAll(r, r.ctx.db.query(sql.toString(), params.toArray()), "breviary browseqty:i inputrq sysid:i title msg upqty:i url:u");
    }

    static Object touristDetail(ApiRequest r) {
        String sysid = r.para(1).trim();
        if (!sysid.matches("\\d{1,9}")) {
            throw new UserError("文章不存在");
        }
        int n = r.ctx.db.execute("UPDATE CMS_Tourist SET browseqty = browseqty + 1 WHERE sysid = ? AND status = '1'", Integer.parseInt(sysid));
        if (n == 0) {
            throw new UserError("文章不存在或已下架");
        }
        Map<String, Object> row = r.ctx.db.first("SELECT sysid, title, msg, headurl, roleid, rolename, " + TOURIST_TIME + " FROM CMS_Tourist WHERE sysid = ?",
                Integer.parseInt(sysid));
        return Beans.shape(r, row, "headurl:u inputrq roleid rolename msg sysid title");
    }

    // ------------------------------------------------------------------ posters

    /** The share page of a member ("M") or shop ("S") — the app's H5 pages live on the same origin here. */
    static String shareUrl(ApiRequest r, String role, String id) {
        return r.origin + "/wxshop/default.aspx?p_id=" + enc(id) + "&p_type=" + enc(role);
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    static Object sharePosters(ApiRequest r) {
        String role = r.para(1).trim().toUpperCase();
        String id = r.para(2).trim();
        String logoName;
        if (role.equals("M")) {
            id = Consumers.member(r, id);
            Map<String, Object> m = r.ctx.db.first("SELECT UDF06 FROM CRMMS WHERE MS001 = ?", id);
            logoName = Beans.text(m.get("UDF06"));
        } else if (role.equals("S")) {
            Map<String, Object> s = r.ctx.db.first("SELECT LogoUrl FROM CMS_Shop WHERE SHOPID = ?", id);
            if (s == null) {
                throw new UserError("门店不存在");
            }
            logoName = Beans.text(s.get("LogoUrl"));
        } else {
            throw new UserError("para1 应为 M 或 S");
        }
        String url = r.para(3).trim().isEmpty() ? shareUrl(r, role, id) : r.para(3).trim();
        byte[] logo = logoName.contains("/") ? null : r.ctx.uploads.read(logoName);
        JsonArray out = new JsonArray();
        for (Map<String, Object> t : r.ctx.db.query("SELECT AD_No, AD_Name, PicAddress1 FROM CMS_AD WHERE AD_Type = '80' AND Status = 'True'"
                + " ORDER BY Seq, AD_No")) {
            byte[] bg = r.ctx.uploads.read(Beans.text(t.get("PicAddress1")));
            String name = "poster_" + role + "_" + id.replaceAll("[^A-Za-z0-9]", "") + "_" + Beans.text(t.get("AD_No")) + ".png";
            r.ctx.uploads.storeAs(name, poster(bg, null, QrCodes.png(url, 300, logo), null));
            JsonObject o = new JsonObject();
            o.addProperty("AD_No", Beans.text(t.get("AD_No")));
            o.addProperty("AD_Name", Beans.text(t.get("AD_Name")));
            o.addProperty("PicAddress1", r.imageUrl(name));
            o.addProperty("PicAddress2", "");
            o.addProperty("url", url);
            out.add(o);
        }
        if (out.size() == 0) {
            throw new UserError("暂无海报模板");
        }
        return out;
    }

    static Object goodsPoster(ApiRequest r) {
        String shop = r.para(1).trim().isEmpty() ? Consumers.PLATFORM_SHOP : r.para(1).trim();
        String productNo = r.para(2).trim();
        String cloudyno = r.para(3).trim();
        String ms001 = Consumers.member(r, r.para(4));
        Map<String, Object> p = r.ctx.db.first("SELECT ProductName, PicAddress1, RetailPrice, Bonus FROM INV_Product WHERE SHOPID = ? AND ProductNo = ?",
                shop, productNo);
        if (p == null) {
            throw new UserError("商品不存在");
        }
        String page = cloudyno.isEmpty() ? "/wxshop/jf_pro_detail.aspx" : "/wxshop/guess_detail.aspx";
        String url = r.origin + page + "?u_id=" + enc(ms001) + "&shopid=" + enc(shop) + "&sp_id=" + enc(shop) + "&p_id=" + enc(productNo)
                + (cloudyno.isEmpty() ? "" : "&cloudyno=" + enc(cloudyno)) + "&p_type=M";
        String pic = Beans.text(p.get("PicAddress1"));
        byte[] picture = pic.contains("/") ? null : r.ctx.uploads.read(pic);
        // para5: "01" plus poster (warm band), "02" collection poster (cool band), "" plain
        Color band = r.para(5).equals("01") ? new Color(0xE65100) : r.para(5).equals("02") ? new Color(0x1565C0) : new Color(0x424242);
        String name = "gposter_" + (shop + "_" + productNo + "_" + cloudyno + "_" + ms001 + "_" + r.para(5)).replaceAll("[^A-Za-z0-9_]", "") + ".png";
        r.ctx.uploads.storeAs(name, poster(null, picture, QrCodes.png(url, 240, null), band));
        JsonArray out = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("fieldname", Beans.text(p.get("ProductName")));
        o.addProperty("path", r.imageUrl(name));
        out.add(o);
        return out;
    }

    /**
     * A 540×960 PNG: the background (or white), the picture in the upper part, an optional colour
     * band, and the QR code centred near the bottom.
     */
    static byte[] poster(byte[] background, byte[] picture, byte[] qr, Color band) {
        BufferedImage out = new BufferedImage(540, 960, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 540, 960);
        BufferedImage bg = read(background);
        if (bg != null) {
            g.drawImage(bg, 0, 0, 540, 960, null);
        }
        BufferedImage pic = read(picture);
        if (pic != null) {
            g.drawImage(pic, 30, 30, 480, 480, null);
        } else if (bg == null) {
            g.setColor(new Color(0xEEEEEE));
            g.fillRect(30, 30, 480, 480);
        }
        if (band != null) {
            g.setColor(band);
            g.fillRect(0, 530, 540, 60);
        }
        BufferedImage code = read(qr);
        if (code != null) {
            int size = Math.min(300, code.getWidth());
            g.setColor(Color.WHITE);
            g.fillRect((540 - size) / 2 - 10, 940 - size - 10, size + 20, size + 20);
            g.drawImage(code, (540 - size) / 2, 940 - size, size, size, null);
        }
        g.dispose();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(out, "png", bos);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BufferedImage read(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
