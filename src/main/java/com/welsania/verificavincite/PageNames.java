/*
 * Static string identifiers for screens and their dialog variants, one pair per page; each dialog
 * name is its page name with a dialog_ prefix.
 */
package com.welsania.verificavincite;

public class PageNames {
    // pagine
    static String homePageName = "home_page";
    static String qrcodeLotto10ELottoPage = "page_qrcode_lotto10elotto";
    static String barcodeLotto10ELottoPage = "page_barcode_lotto10elotto";
    static String qrcodeSuperEnalottoPage = "page_qrcode_superenalotto";
    static String qrcodeVinciCasaPage = "page_qrcode_vincicasa";
    static String qrcodeMillionDayPage = "page_qrcode_millionday";
    static String qrcodeEurojackpotPage = "page_qrcode_eurojackpot";
    static String qrcodeGrattaEVinciPage = "page_qrcode_grattaevinci";

    // dialog
    static String homeDialogPage = "dialog_home_page";
    static String dialogQrcodeLotto10ELottoPage = "dialog_page_qrcode_lotto10elotto";
    static String dialogBarcodeLotto10ELottoPage = "dialog_page_barcode_lotto10elotto";
    static String dialogQrcodeSuperEnalottoPage = "dialog_page_qrcode_superenalotto";
    static String dialogQrcodeVinciCasaPage = "dialog_page_qrcode_vincicasa";
    static String dialogQrcodeMillionDayPage = "dialog_page_qrcode_millionday";
    static String dialogQrcodeEurojackpotPage = "dialog_page_qrcode_eurojackpot";
    static String dialogQrcodeGrattaEVinciPage = "dialog_page_qrcode_grattaevinci";

}
