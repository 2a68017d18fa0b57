-- Part of the backend stand-in (stubs/backend): the seed data loaded after schema.sql on every
-- start. Accounts (passwords are stored as the app sends them, in plain text):
--   merchant shop 000001 "惠享小馆": mobile 13800000000 / 123456 (owner); cashier 13800000001 / 123456
--   shop 000002 "待审核小店" (under review): 13800000002 / 123456
--   consumer member M000001 "张三": mobile 13900000000 / 123456; member M000002 "李四": 13900000001 / 123456
-- Company GB01, platform shop MShop, regions (广东省/广州市/天河区…, 深圳市, 北京, 上海), classifications,
-- products, POS terminal D001, ads, notices. Consumer side (after the merchant data): points-mall classes and
-- goods, guess rounds, shops 000003/000004, reviews, cards, agent A00001, partner, travel content, posters.

INSERT INTO CMS_Company (COMPANY, CompanyName, CompanyFullName, Telphone, Address, Remark, APP_Android1_Ver, APP_Android1_Update,
  APP_Iphone_Ver, APP_Iphone_Update, UDF02, UDF03, LogoUrl)
VALUES ('GB01', '惠享收', '惠享收（本地替身）', '400-800-0000', '广州市天河区珠江新城', '惠享收——商家收银与会员消费平台', '1.0.0', FALSE,
  '1.0.0', FALSE, '修复已知问题，提升稳定性', '', 'logo_mshop.png');

-- shops ------------------------------------------------------------------------------------------
INSERT INTO CMS_Shop (COMPANY, SHOPID, CREATOR, ShopName, ShopType, ShopCategory, ShopDiscount, Mobile, Password, Phone, Contact,
  Address, Latitude, Longitude, LogoUrl, provCode, provName, cityCode, cityName, boroCode, boroName, circleCode, circleName,
  Remark, status, code, bank_check, bank_name, bank_account, bank_user, Cash1, Cash2, Cash3, parentid, parenttype, shoplabel, allstar, upnum)
VALUES
 ('GB01', 'MShop', 'admin', '惠享收平台商城', 'P', '0502', 1.00, '13800009999', 'mshop-admin', '400-800-0000', '平台客服',
  '广州市天河区珠江新城花城大道1号', 23.119000, 113.321000, 'logo_mshop.png', '440000', '广东省', '440100', '广州市', '440106', '天河区',
  '44010601', '珠江新城', '平台自营批发市场', TRUE, 'MShop', TRUE, '中国工商银行', '6222000000000009999', '惠享收', 0, 0, 0, '', '', '平台', 5, 0),
 ('GB01', '000001', 'admin', '惠享小馆', 'S', '0501', 0.85, '13800000000', '123456', '020-88880000', '李老板',
  '广州市天河区珠江新城华夏路10号', 23.120500, 113.322800, 'logo_000001.png', '440000', '广东省', '440100', '广州市', '440106', '天河区',
  '44010601', '珠江新城', '欢迎光临惠享小馆', TRUE, 'S000001', TRUE, '中国工商银行', '6222000000000000001', '李老板', 1000.00, 200.00, 50.00,
  '', '', '川菜,家常菜', 4, 12),
 ('GB01', '000002', 'admin', '待审核小店', 'S', '0503', 1.00, '13800000002', '123456', '0755-26660000', '陈店主',
  '深圳市南山区科技园科苑路8号', 22.540000, 113.950000, '', '440000', '广东省', '440300', '深圳市', '440305', '南山区',
  '44030501', '科技园', '', FALSE, 'S000002', FALSE, '', '', '', 0, 0, 0, 'M000001', 'M', '', 0, 0);

INSERT INTO CMS_ShopPhoto (COMPANY, SHOPID, CREATOR, PhotoUrl, "type") VALUES
 ('GB01', '000001', 'admin', 'shop_photo_1.png', '1');

INSERT INTO CMS_Accounts (COMPANY, SHOPID, CREATOR, Account_No, Account_Name, LoginNo, PassWord, IsSuper, IsAPPLogin, IsRoomAdd, IsGoodsAdd,
  IsSystemSet, IsMemberManager, IsCashManager, IsPriceChange, IsDiscount, IsFree, IsMoling, IsReportManager, IsLock, IsChainManager, Remark)
VALUES
 ('GB01', '000001', 'admin', '13800000000', '李老板', '13800000000', '123456', 'True', 'True', 'True', 'True', 'True', 'True', 'True', 'True',
  'True', 'True', 'True', 'True', 'False', 'True', '店主'),
 ('GB01', '000001', '13800000000', 'C001', '收银员小王', '13800000001', '123456', 'False', 'True', 'False', 'True', 'False', 'False', 'True',
  'False', 'True', 'False', 'True', 'False', 'False', 'False', '收银员');

INSERT INTO CMS_Menu (Pno, Pna, CNPna, ParentPnoNo, Depth, Xh, RightValue, Effective) VALUES
 ('QT', '前台', '前台', '', '0', '0', '1', 'True'),
 ('QT01', '点单', '点单', 'QT', '1', '1', '1', 'True'),
 ('QT02', '收银', '收银', 'QT', '1', '2', '1', 'True'),
 ('QT03', '退菜', '退菜', 'QT', '1', '3', '1', 'True'),
 ('QT04', '打折', '打折', 'QT', '1', '4', '1', 'True'),
 ('QT05', '免单', '免单', 'QT', '1', '5', '1', 'True');

INSERT INTO CMS_Role (COMPANY, SHOPID, CREATOR, RoleNo, RoleNa, Status, Remark) VALUES
 ('GB01', '000001', 'admin', '001', '店长', 'True', '全部前台权限'),
 ('GB01', '000001', 'admin', '002', '收银员', 'True', '');
INSERT INTO CMS_RoleRight (COMPANY, SHOPID, CREATOR, RoleNo, Pno, RightValue) VALUES
 ('GB01', '000001', 'admin', '001', 'QT01', '1'), ('GB01', '000001', 'admin', '001', 'QT02', '1'),
 ('GB01', '000001', 'admin', '001', 'QT03', '1'), ('GB01', '000001', 'admin', '001', 'QT04', '1'),
 ('GB01', '000001', 'admin', '002', 'QT01', '1'), ('GB01', '000001', 'admin', '002', 'QT02', '1');
INSERT INTO CMS_AccountRole (COMPANY, SHOPID, CREATOR, AccountNo, RoleNo) VALUES ('GB01', '000001', 'admin', 'C001', '002');
INSERT INTO CMS_AccountRight (COMPANY, SHOPID, CREATOR, AccountNo, Pno, RightValue) VALUES
 ('GB01', '000001', 'admin', 'C001', 'QT01', '1'), ('GB01', '000001', 'admin', 'C001', 'QT02', '1');

INSERT INTO CMS_BaseVar (COMPANY, ModuleNo, VarField, VarSqe, VarValue, VarDisplay1) VALUES
 ('GB01', 'POS', 'p_discount', '1', '0.95', '九五折'),
 ('GB01', 'POS', 'p_discount', '2', '0.9', '九折'),
 ('GB01', 'POS', 'p_discount', '3', '0.8', '八折'),
 ('GB01', 'CMS', 'Opinion', '1', '功能建议', '功能建议'),
 ('GB01', 'CMS', 'Opinion', '2', '问题反馈', '问题反馈'),
 ('GB01', 'CMS', 'Opinion', '3', '其他', '其他'),
 ('GB01', 'CMS', 'PaymentMode', '1', '现金', '现金'),
 ('GB01', 'CMS', 'PaymentMode', '2', '微信', '微信'),
 ('GB01', 'CMS', 'PaymentMode', '3', '支付宝', '支付宝'),
 ('GB01', 'CMS', 'score', '1', '0-100', '100积分以内'),
 ('GB01', 'CMS', 'score', '2', '100-500', '100-500积分'),
 ('GB01', 'CMS', 'score', '3', '500-1000', '500-1000积分'),
 ('GB01', 'CMS', 'score', '4', '1000以上', '1000积分以上'),
 ('GB01', 'CMS', 'shoplabel', '1', '川菜', '川菜'),
 ('GB01', 'CMS', 'shoplabel', '2', '粤菜', '粤菜'),
 ('GB01', 'CMS', 'shoplabel', '3', '家常菜', '家常菜');
-- the new-member points gift (Member/MemberFirstGetScores): VarValue points, VarDisplay2 popup image, UDF01 optional link
INSERT INTO CMS_BaseVar (COMPANY, ModuleNo, VarField, VarSqe, VarValue, VarDisplay1, VarDisplay2, UDF01) VALUES
 ('GB01', 'CMS', 'firstscores', '1', '100', '新人注册送100积分', 'pop_firstscores.png', '');

INSERT INTO CMS_CAUSE (COMPANY, CauseNo, CauseName_CN, CauseName_EN, CauseType) VALUES
 ('GB01', '01', '上菜太慢', 'Too slow', '1'),
 ('GB01', '02', '点错菜品', 'Wrong dish', '1'),
 ('GB01', '03', '顾客取消', 'Cancelled', '1');

-- regions (national administrative codes) ------------------------------------------------------------
INSERT INTO CMS_Provice (provCode, provName) VALUES
 ('110000', '北京市'), ('310000', '上海市'), ('440000', '广东省');
INSERT INTO CMS_City (cityCode, cityName, provCode) VALUES
 ('110100', '北京市', '110000'), ('310100', '上海市', '310000'),
 ('440100', '广州市', '440000'), ('440300', '深圳市', '440000'), ('440600', '佛山市', '440000');
INSERT INTO CMS_borough (boroCode, boroName, cityCode) VALUES
 ('110101', '东城区', '110100'), ('110105', '朝阳区', '110100'), ('110108', '海淀区', '110100'),
 ('310101', '黄浦区', '310100'), ('310115', '浦东新区', '310100'),
 ('440103', '荔湾区', '440100'), ('440104', '越秀区', '440100'), ('440105', '海珠区', '440100'), ('440106', '天河区', '440100'),
 ('440111', '白云区', '440100'),
 ('440303', '罗湖区', '440300'), ('440304', '福田区', '440300'), ('440305', '南山区', '440300'), ('440306', '宝安区', '440300'),
 ('440604', '禅城区', '440600'), ('440605', '南海区', '440600');
INSERT INTO cms_circle (circleCode, circleName, boroCode, cityCode) VALUES
 ('44010601', '珠江新城', '440106', '440100'), ('44010602', '天河北', '440106', '440100'), ('44010603', '体育中心', '440106', '440100'),
 ('44010401', '北京路', '440104', '440100'), ('44010501', '江南西', '440105', '440100'),
 ('44030401', '华强北', '440304', '440300'), ('44030402', '车公庙', '440304', '440300'),
 ('44030501', '科技园', '440305', '440300'), ('44030502', '南头', '440305', '440300'),
 ('11010501', '三里屯', '110105', '110100'), ('31011501', '陆家嘴', '310115', '310100');

-- POS set-up of shop 000001 --------------------------------------------------------------------------
INSERT INTO cms_commpara (COMPANY, SHOPID, CREATOR, POS_RunModel, POS_RoomMode, POS_GoodDisplay, POS_SeatShowNumber, POS_SeatShowOther,
  POS_SeatWidth, POS_SeatHeight, POS_BillWidth, POS_BillHeight, POS_GiftPrintNum, POS_GiftTitle, POS_OrderPrintNum, POS_OrderTitle,
  POS_MemberReceiptPrintNum, POS_MemberReceiptTitle, POS_ReceiptPrintNum, POS_ReceiptTitle, POS_PassWorkPrintNum, POS_PassWorkTitle,
  POS_CashBoxOpenWay, POS_CashBoxPrintNum, POS_CashBoxTitle, POS_GuanDanPrintNum, POS_GuanDanTitle, POS_SendBillMode, POS_PrintMode, UDF01)
VALUES
 ('GB01', '000001', 'admin', '01', '01', '1', '1', '1', '100', '80', '58', '0', '1', '赠送单', '1', '点菜单', '1', '会员小票', '1', '惠享小馆',
  '1', '交班单', '1', '1', '钱箱', '1', '挂单', '1', '1', 'D001'),
 ('GB01', 'MShop', 'admin', '02', '01', '1', '1', '1', '100', '80', '58', '0', '1', '赠送单', '1', '点菜单', '1', '会员小票', '1', '惠享收',
  '1', '交班单', '1', '1', '钱箱', '1', '挂单', '1', '1', '');

INSERT INTO POSAF (COMPANY, SHOPID, CREATOR, AF001, AF002, AF003, AF004) VALUES
 ('GB01', '000001', 'admin', 'A01', '大厅', '1', ''), ('GB01', '000001', 'admin', 'A02', '包间区', '2', '');
INSERT INTO POSDN (COMPANY, SHOPID, CREATOR, DN001, DN002, DN004, DN006) VALUES
 ('GB01', '000001', '13800000000', 'D001', '前台收银', 'HXS-DEVICE-0001', 'A01');
INSERT INTO POSST (COMPANY, SHOPID, CREATOR, ST001, ST002, ST005) VALUES
 ('GB01', '000001', 'admin', 'T1', '四人桌', 'A01'), ('GB01', '000001', 'admin', 'T2', '包间', 'A02');
INSERT INTO POSSI (COMPANY, SHOPID, CREATOR, SI001, SI002, SI003, SI004, SI005, SI015, SI018) VALUES
 ('GB01', '000001', 'admin', '001', 'A1', 'T1', 'A01', 0, 'true', 'true'),
 ('GB01', '000001', 'admin', '002', 'A2', 'T1', 'A01', 0, 'true', 'true'),
 ('GB01', '000001', 'admin', '003', 'V1', 'T2', 'A02', 0, 'true', 'true');
-- table states as POSSI.SI005 uses them (the seat list's colour legend)
INSERT INTO POSSS (COMPANY, SHOPID, CREATOR, SS001, SS002, SS007, SS017) VALUES
 ('GB01', '000001', 'admin', 0, '空闲', '#8BC34A', 'True'), ('GB01', '000001', 'admin', 1, '点单中', '#2196F3', 'True'),
 ('GB01', '000001', 'admin', 2, '已开台', '#FF9800', 'True');
INSERT INTO POSCS (COMPANY, SHOPID, CREATOR, CS001, CS002, CS003, CS004) VALUES
 ('GB01', '000001', 'admin', 'B001', '早班', '00:00', '16:00'), ('GB01', '000001', 'admin', 'B002', '晚班', '16:00', '24:00');
-- reservation slots (STT002 start, STT003 end)
INSERT INTO POSSTT (COMPANY, SHOPID, CREATOR, STT001, STT002, STT003) VALUES
 ('GB01', '000001', 'admin', '001', '11:00', '13:00'), ('GB01', '000001', 'admin', '002', '17:00', '19:00'),
 ('GB01', '000001', 'admin', '003', '19:00', '21:00');
INSERT INTO POSCC (COMPANY, SHOPID, CREATOR, CC001, CC002) VALUES
 ('GB01', '', 'admin', '01', '现金'), ('GB01', '', 'admin', '02', '微信'), ('GB01', '', 'admin', '03', '支付宝'), ('GB01', '', 'admin', '04', '会员卡');
INSERT INTO POSCM (COMPANY, SHOPID, CREATOR, CM001, CM002, CM004, CM008, CM018, CM019, CM022, CM023) VALUES
 ('GB01', '000001', 'admin', '01', '现金', '01', 'True', 'False', 'False', 'False', 'False'),
 ('GB01', '000001', 'admin', '02', '微信', '02', 'True', 'False', 'False', 'False', 'False');
INSERT INTO POSDC (COMPANY, SHOPID, CREATOR, DC001, DC002, DC003) VALUES
 ('GB01', '000001', 'admin', '01', '辣度', '');
INSERT INTO POSDI (COMPANY, SHOPID, CREATOR, DI001, DI002, DI003) VALUES
 ('GB01', '000001', 'admin', '0101', '微辣', '01'), ('GB01', '000001', 'admin', '0102', '中辣', '01');
INSERT INTO POSPS (COMPANY, SHOPID, CREATOR, PS001, PS002, PS004, PS007) VALUES
 ('GB01', '000001', '13800000000', '01', '厨房打印机', '192.168.1.100', '01');

-- classifications and products ------------------------------------------------------------------
INSERT INTO Inv_Classify (COMPANY, SHOPID, CREATOR, ClassifyType, ClassifyNo, ClassifyName, ParentNo, Status) VALUES
 ('GB01', '000001', 'admin', 'P', '01', '热菜', '', 'True'),
 ('GB01', '000001', 'admin', 'P', '02', '饮品', '', 'True'),
 ('GB01', 'MShop', 'admin', '05', '0501', '餐饮美食', '01', 'True'),
 ('GB01', 'MShop', 'admin', '05', '0502', '休闲零售', '01', 'True'),
 ('GB01', 'MShop', 'admin', '05', '0503', '生活服务', '02', 'True'),
 ('GB01', 'MShop', 'admin', '05', '0504', '养生保健', '02', 'True'),
 ('GB01', 'MShop', 'admin', '05', '0505', '酒店民宿', '03', 'True'),
 ('GB01', 'MShop', 'admin', '05', '0506', '景区门票', '03', 'True'),
 ('GB01', 'MShop', 'admin', 'P', '11', '特惠专区', '', 'True');
-- the points mall (shop MShop): store categories above are type 05 with the channel (01 膳食 / 02 养生 / 03 旅游)
-- as ParentNo; mall classes hang under root 12 (UDF01 = channels the top class shows in, '' = all);
-- special zones: 1101 超值抢购 under 11; 1106 会员套餐, 1107 合伙人认证, 1108 商家认证, 1109 猜拆 goods,
-- 1110 红包, 1111 超值套餐 stand alone
INSERT INTO Inv_Classify (COMPANY, SHOPID, CREATOR, ClassifyType, ClassifyNo, ClassifyName, ParentNo, Status, pictureurl, UDF01) VALUES
 ('GB01', 'MShop', 'admin', 'P', '12', '积分商城', '', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '1201', '食品饮料', '12', 'True', 'class_1201.png', ''),
 ('GB01', 'MShop', 'admin', 'P', '1202', '家居日用', '12', 'True', 'class_1202.png', ''),
 ('GB01', 'MShop', 'admin', 'P', '1203', '滋补养生', '12', 'True', 'class_1203.png', '02,04'),
 ('GB01', 'MShop', 'admin', 'P', '1204', '旅行出游', '12', 'True', 'class_1204.png', '03,04'),
 ('GB01', 'MShop', 'admin', 'P', '120101', '休闲零食', '1201', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '120102', '粮油调味', '1201', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '120201', '清洁用品', '1202', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '120301', '滋补礼盒', '1203', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '120401', '旅行用品', '1204', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '1101', '超值抢购', '11', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '1106', '会员套餐', '', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '1107', '合伙人认证', '', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '1108', '商家认证', '', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '1109', '趣味猜拆', '', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '110901', '数码电子', '1109', 'True', 'class_1202.png', ''),
 ('GB01', 'MShop', 'admin', 'P', '110902', '美妆个护', '1109', 'True', 'class_1201.png', ''),
 ('GB01', 'MShop', 'admin', 'P', '1110', '红包', '', 'True', '', ''),
 ('GB01', 'MShop', 'admin', 'P', '1111', '超值套餐', '', 'True', '', '');

INSERT INTO INV_Product (COMPANY, SHOPID, CREATOR, ProductNo, ProductName, ProductSpec, Unit, Classify_2, Property, RetailPrice, SellPrice1,
  SellPrice2, Bonus, IsUpDown, IsWeigh, IsHotGoods, IsDiscount, IsReceive, Status, PicAddress1, InventoryQty, ProductDesc)
VALUES
 ('GB01', '000001', 'admin', '010001', '宫保鸡丁', '份', '份', '01', 'P', 28.00, 25.00, 28.00, 1.00, 'True', 'False', 'True', 'True', 'True', 'S',
  'goods_010001.png', 100, '经典川菜'),
 ('GB01', '000001', 'admin', '010002', '鱼香肉丝', '份', '份', '01', 'P', 26.00, 24.00, 26.00, 1.00, 'True', 'False', 'False', 'True', 'True', 'S',
  '', 100, '下饭菜'),
 ('GB01', '000001', 'admin', '020001', '柠檬茶', '杯', '杯', '02', 'P', 12.00, 10.00, 12.00, 0.50, 'True', 'False', 'True', 'True', 'True', 'S',
  'goods_020001.png', 200, '冰爽'),
 ('GB01', 'MShop', 'admin', '11100001', '幸运红包', '个', '个', '1110', 'P', 1.00, 1.00, 1.00, 0, 'True', 'False', 'False', 'False', 'False', 'S',
  '', 10000, '竞猜红包');
-- points-mall goods (shop MShop): RetailPrice cash, Bonus points, VBonus candy, StanPurPrice the market price,
-- Fare freight per order line, SupplierNo the shop that ships; packages (1106) grant the member type in UDF01
-- (grade name in UDF02)
INSERT INTO INV_Product (COMPANY, SHOPID, CREATOR, ProductNo, ProductName, ProductSpec, Unit, Classify_2, Property, RetailPrice, StanPurPrice,
  Bonus, VBonus, Fare, IsUpDown, IsHotGoods, Status, PicAddress1, PicAddress2, InventoryQty, sellqty, ProductDesc, GoodsDetail, SupplierNo, Brand,
  ManyBuy, UDF01, UDF02)
VALUES
 ('GB01', 'MShop', 'admin', '12010101', '每日坚果', '750g/30袋', '盒', '120101', 'P', 0, 128.00, 300, 0, 0, 'True', 'True', 'S',
  'goods_m1.png', 'goods_m2.png', 50, 12, '每日一袋，营养均衡', '<p>每日坚果 30 袋装</p>', 'MShop', '惠享优选', '', '', ''),
 ('GB01', 'MShop', 'admin', '12010102', '手撕牛肉干', '200g', '袋', '120101', 'P', 19.90, 39.90, 100, 0, 8.00, 'True', 'False', 'S',
  'goods_m2.png', '', 80, 30, '内蒙古风干牛肉', '<p>手撕牛肉干</p>', 'MShop', '草原情', '', '', ''),
 ('GB01', 'MShop', 'admin', '12010201', '五常大米', '5kg', '袋', '120102', 'P', 0, 89.00, 800, 0, 10.00, 'True', 'False', 'S',
  'goods_m3.png', '', 20, 5, '黑龙江五常稻花香', '<p>五常大米 5kg</p>', '000001', '五常', '', '', ''),
 ('GB01', 'MShop', 'admin', '12020101', '洗衣液', '3kg', '瓶', '120201', 'P', 29.90, 49.90, 0, 0, 6.00, 'True', 'False', 'S',
  'goods_m1.png', '', 100, 8, '深层洁净', '<p>洗衣液 3kg</p>', 'MShop', '洁净家', '', '', ''),
 ('GB01', 'MShop', 'admin', '12030101', '宁夏枸杞礼盒', '500g', '盒', '120301', 'P', 59.00, 99.00, 200, 20, 0, 'True', 'True', 'S',
  'goods_m3.png', '', 30, 3, '中宁特级枸杞', '<p>枸杞礼盒</p>', 'MShop', '宁安堡', '', '', ''),
 ('GB01', 'MShop', 'admin', '12040101', '旅行颈枕', 'U型', '个', '120401', 'P', 0, 59.00, 0, 50, 0, 'True', 'False', 'S',
  'goods_m2.png', '', 0, 40, '记忆棉', '<p>旅行颈枕</p>', 'MShop', '途乐', '', '', ''),
 ('GB01', 'MShop', 'admin', '11010001', '限时秒杀·坚果礼盒', '1.2kg', '盒', '1101', 'P', 39.90, 168.00, 50, 0, 0, 'True', 'True', 'S',
  'goods_m1.png', '', 100, 66, '限时特价', '<p>坚果礼盒</p>', 'MShop', '惠享优选', '', '', ''),
 ('GB01', 'MShop', 'admin', '11060001', 'V会员套餐', '年卡', '份', '1106', 'P', 199.00, 399.00, 0, 0, 0, 'True', 'True', 'S',
  'goods_pkg.png', '', 9999, 10, '开通V会员，享专属折扣', '<p>V会员套餐</p>', 'MShop', '惠享收', '', 'M002', 'V会员'),
 ('GB01', 'MShop', 'admin', '11060002', '运营中心套餐', '套', '份', '1106', 'P', 2980.00, 3980.00, 0, 0, 0, 'True', 'False', 'S',
  'goods_pkg.png', '', 9999, 2, '成为运营中心', '<p>运营中心套餐</p>', 'MShop', '惠享收', '', 'M005', '运营中心'),
 ('GB01', 'MShop', 'admin', '11070001', '合伙人认证', '年', '份', '1107', 'P', 999.00, 999.00, 0, 0, 0, 'True', 'False', 'S',
  'goods_pkg.png', '', 9999, 1, '成为合伙人', '<p>合伙人认证</p>', 'MShop', '惠享收', '', '', ''),
 ('GB01', 'MShop', 'admin', '11080001', '商家认证', '年', '份', '1108', 'P', 299.00, 299.00, 0, 0, 0, 'True', 'False', 'S',
  'goods_pkg.png', '', 9999, 4, '认证商家，获得认证标识', '<p>商家认证</p>', 'MShop', '惠享收', '', '', ''),
 ('GB01', 'MShop', 'admin', '11110001', '超值养生套餐', '套', '份', '1111', 'P', 99.00, 199.00, 100, 0, 0, 'True', 'True', 'S',
  'goods_pkg.png', '', 200, 18, '养生超值组合', '<p>超值养生套餐</p>', 'MShop', '惠享收', '', '', ''),
 ('GB01', 'MShop', 'admin', '11090101', '蓝牙耳机', '标准版', '副', '110901', 'P', 0, 199.00, 0, 0, 0, 'True', 'True', 'S',
  'goods_guess.png', '', 10, 0, '猜中价格即可拆走', '<p>蓝牙耳机</p>', 'MShop', '声动', '3', '', ''),
 ('GB01', 'MShop', 'admin', '11090201', '口红礼盒', '3支装', '盒', '110902', 'P', 0, 299.00, 0, 0, 0, 'True', 'False', 'S',
  'goods_guess.png', '', 10, 0, '猜中价格即可拆走', '<p>口红礼盒</p>', 'MShop', '丽颜', '2', '', '');
INSERT INTO INV_ProductSpec (SHOPID, ProductNo, DI001, DI002, Seq) VALUES
 ('MShop', '12010101', 'G01', '原味30袋', 1), ('MShop', '12010101', 'G02', '混合口味30袋', 2),
 ('MShop', '12010102', 'G11', '香辣味', 1), ('MShop', '12010102', 'G12', '五香味', 2);
-- open guess rounds: price per guess, guesses needed to draw, guesses allowed per member
INSERT INTO GUESS_Cloudy (shopid, productno, price, totalguessqty, guessqty, manybuy, state, lotteryprice) VALUES
 ('MShop', '11090101', 10.00, 20, 0, 3, '0', 188.88),
 ('MShop', '11090201', 5.00, 10, 0, 2, '0', 266.66);

-- the wholesale market (B2BService): MShop's INV_MallProduct at the wholesale price StanPrice (RetailPrice = suggested
-- retail), SupplierNo = the shop that supplies it; categories are Inv_Classify of type B
INSERT INTO Inv_Classify (COMPANY, SHOPID, CREATOR, ClassifyType, ClassifyNo, ClassifyName, ParentNo, Status) VALUES
 ('GB01', 'MShop', 'admin', 'B', '21', '粮油副食', '', 'True'),
 ('GB01', 'MShop', 'admin', 'B', '2101', '米面杂粮', '21', 'True'),
 ('GB01', 'MShop', 'admin', 'B', '2102', '食用油', '21', 'True'),
 ('GB01', 'MShop', 'admin', 'B', '22', '酒水饮料', '', 'True'),
 ('GB01', 'MShop', 'admin', 'B', '2201', '饮用水', '22', 'True');
INSERT INTO INV_MallProduct (COMPANY, SHOPID, CREATOR, ProductNo, ProductName, ProductSpec, Unit, Classify_2, Property, RetailPrice, StanPurPrice,
  StanPrice, InventoryQty, E_BatchQty, IsUpDown, Brand, PicAddress1, SupplierNo)
VALUES
 ('GB01', 'MShop', 'admin', 'M0001', '东北大米', '10kg', '袋', '2101', 'P', 59.00, 50.00, 52.00, 100, 1, 'True', '五常', 'goods_m3.png', 'MShop'),
 ('GB01', 'MShop', 'admin', 'M0002', '花生油', '5L', '桶', '2102', 'P', 89.00, 75.00, 80.00, 60, 1, 'True', '金龙鱼', 'goods_m1.png', 'MShop'),
 ('GB01', 'MShop', 'admin', 'M0003', '矿泉水', '550ml*24', '箱', '2201', 'P', 36.00, 20.00, 24.00, 200, 1, 'True', '惠享', 'goods_020001.png', '000001');

-- members -----------------------------------------------------------------------------------------
INSERT INTO CRMMS (COMPANY, SHOPID, CREATOR, status, MS001, MS002, MS005, MS006, MS008, MS024, MS034, MS036, MS028, MS029, MS030,
  password, paypassword, cash, redscores, whitescores, piecash, award, businessamount, provCode, provName, cityCode, cityName, boroCode, boroName,
  parentid, parenttype, belongsshopid, mstype, membergrade, iscopartnerif, firstgetscores, UDF06)
VALUES
 ('GB01', 'MShop', 'admin', '1', 'M000001', '张三', '1990-01-01', '1', '13900000000', '', '', '', 0, 0, 0,
  '123456', '', 100.00, 50.00, 20.00, 0, 0, 0, '440000', '广东省', '440100', '广州市', '440106', '天河区',
  '', '', '000001', 'M', '普通会员', 'False', '0', 'avatar_m000001.png'),
 ('GB01', 'MShop', 'admin', '1', 'M000002', '李四', '1992-05-05', '0', '13900000001', '', '', '', 0, 0, 0,
  '123456', '', 0, 0, 0, 0, 0, 0, '440000', '广东省', '440300', '深圳市', '440305', '南山区',
  'M000001', 'M', '000001', 'M', '普通会员', 'False', '0', '');

INSERT INTO CRMMBR (COMPANY, SHOPID, CREATOR, MBR000, MBR001, MBR002, MBR003, MBR004, goodsif, cash, redscores, whitescores, status, displaytext) VALUES
 ('GB01', 'MShop', 'admin', '01', '100', 10.00, 0, '', '1', 100.00, 10.00, 0, '1', '充100送10'),
 ('GB01', 'MShop', 'admin', '02', '500', 80.00, 0, '', '1', 500.00, 80.00, 0, '1', '充500送80'),
 ('GB01', '000001', 'admin', '01', '200', 20.00, 0, '', '0', 200.00, 0, 0, '1', '充200送20'),
 ('GB01', '000001', 'admin', '02', '500', 60.00, 0, '', '0', 500.00, 50, 0, '1', '充500送60再送50积分');

-- ads, notices, promotions, reviews -----------------------------------------------------------------
INSERT INTO CMS_AD (COMPANY, SHOPID, AD_Type, classify, AD_Name, PicAddress1, PicAddress2, AD_Location, url, Seq, Status) VALUES
 ('GB01', 'MShop', '78', '', '首页广告一', 'ad_home_1.png', '', '首页', '', 1, 'True'),
 ('GB01', 'MShop', '78', '', '首页广告二', 'ad_home_2.png', '', '首页', '', 2, 'True'),
 ('GB01', 'MShop', '79', '', '商城广告', 'ad_mall_1.png', '', '商城', '', 1, 'True');

INSERT INTO CMS_Notice (COMPANY, SHOPID, CREATOR, Title, Msg, status) VALUES
 ('GB01', 'MShop', 'admin', '平台公告', '欢迎使用惠享收，祝您生意兴隆！', '1'),
 ('GB01', 'MShop', 'admin', '积分商城上新', '<p>积分商城新增<b>滋补养生</b>专区，快来看看吧。</p>', '1'),
 ('GB01', 'MShop', 'admin', '系统维护（已结束）', '维护已完成。', '0'),
 ('GB01', '000001', 'admin', '店铺公告', '本店新品上市，欢迎品尝。', '1');

INSERT INTO SALES_Fullcut (COMPANY, SHOPID, CREATOR, StartDate, EndDate, Amount1, Amount2, Quantity1, Status) VALUES
 ('GB01', '000001', 'admin', '2024-01-01', '2030-12-31', 100.00, 10.00, 100, '1');

INSERT INTO crm_evaluationinfo (shopid, info) VALUES ('000001', '菜品好吃'), ('000001', '服务周到'), ('000001', '环境干净');

-- home feed content: travel guides (01), notes (02), news (03)
INSERT INTO CMS_Tourist (roletype, roleid, rolename, headurl, type, title, breviary, msg, url, browseqty, upqty, inputrq) VALUES
 ('M', '', '惠享旅行', 'logo_mshop.png', '01', '广州两日游攻略', '塔、江、早茶，一次走遍', '<p>第一天：广州塔、珠江夜游……</p>', 'news_1.png', 12, 3, TIMESTAMP '2024-03-01 09:30:00'),
 ('M', '', '惠享旅行', 'logo_mshop.png', '01', '深圳亲子游', '海边、公园与博物馆', '<p>大梅沙、深圳湾公园……</p>', 'news_2.png', 5, 1, TIMESTAMP '2024-03-05 10:00:00'),
 ('M', '', '小李', 'avatar_m000001.png', '02', '桂林山水游记', '漓江竹筏一日', '<p>清晨从阳朔出发……</p>', 'news_2.png', 30, 8, TIMESTAMP '2024-02-20 18:00:00'),
 ('M', '', '惠享资讯', 'logo_mshop.png', '03', '五一出行高峰提示', '错峰出行更舒心', '<p>五一期间热门景区……</p>', 'news_1.png', 100, 20, TIMESTAMP '2024-04-25 08:00:00');
-- poster templates (AD_Type 80) for Sys/WxQrCode_Poster
INSERT INTO CMS_AD (COMPANY, SHOPID, AD_Type, classify, AD_Name, PicAddress1, PicAddress2, AD_Location, url, Seq, Status) VALUES
 ('GB01', 'MShop', '80', '', '邀请海报一', 'poster_bg_1.png', '', '海报', '', 1, 'True'),
 ('GB01', 'MShop', '80', '', '邀请海报二', 'poster_bg_2.png', '', '海报', '', 2, 'True');

-- payment provider parameters (no provider is contacted; they only fill the SDK requests)
UPDATE CMS_Company SET wechat_appid = 'wx5f0a1b2c3d4e5f60', wechat_mchid = '1900000109', wechat_key = 'standinwechatkey0000000000000000',
  alipay_appid = '2021000100000000', alipay_notifyurl = 'http://127.0.0.1/notify/alipay' WHERE COMPANY = 'GB01';

-- an address and a shipped earlier mall order of member M000001, with its parcel trace
INSERT INTO CMS_MyAddress (COMPANY, MemberNo, Contact, Mobile, Area, Address, DefaultAddr, provcode, provname, citycode, cityname, borocode, boroname)
VALUES ('GB01', 'M000001', '张三', '13900000000', '广东省广州市天河区', '体育西路100号', 'True', '440000', '广东省', '440100', '广州市', '440106', '天河区');
INSERT INTO POSSB (COMPANY, SHOPID, CREATOR, SB001, SB002, SB003, SB004, SB009, SB013, SB014, SB016, SB023, SB027, SB028, SB029, SB031, SB033, UDF01,
  UDF04, UDF12, OnLinePO, OnLineSendMode, OnLineAddressID, Status, IsProcess, BusinessDate)
VALUES ('GB01', 'MShop', 'M000001', 'W101', 'W202401150001', '2024-01-15', '5', '1', '13900000000', '2024-01-15 10:00:00', 'M000001', '319.90', '0',
  '8.00', '19.90', '2024-01-15 10:01:00', '300', '积分', '积分商城', '0', 'True', 'B', '1', 'False', 'False', '2024-01-15');
INSERT INTO POSSBP (COMPANY, SHOPID, CREATOR, SBP001, SBP002, SBP003, SBP004, SBP005, SBP006, SBP009, SBP010, SBP011, SBP015, SBP017, SBP026, SBP029, SBP030)
VALUES ('GB01', 'MShop', 'M000001', 'W101', 'W202401150001', '1', '12010101', '每日坚果', '盒', 1, 0, 300, 0, '0.00', '原味30袋', 'MShop', 'MShop'),
 ('GB01', 'MShop', 'M000001', 'W101', 'W202401150001', '2', '12010102', '手撕牛肉干', '袋', 1, 11.90, 0, 0, '11.90', '香辣味', 'MShop', 'MShop');
INSERT INTO MALL_Shipment (SHOPID, billno, ShipperCode, ShipperName, LogisticCode) VALUES
 ('MShop', 'W202401150001', 'SF', '顺丰速运', 'SF1234567890');
INSERT INTO MALL_ShipmentTrace (ShipperCode, LogisticCode, AcceptTime, AcceptStation, Remark) VALUES
 ('SF', 'SF1234567890', '2024-01-15 18:00:00', '【广州市】快件已由顺丰揽收', ''),
 ('SF', 'SF1234567890', '2024-01-16 06:30:00', '【广州市】快件已到达天河集散中心', ''),
 ('SF', 'SF1234567890', '2024-01-16 09:10:00', '【广州市】快件派送中，快递员 王师傅 13700000000', '');

-- nearby stores: restaurant mode / hours of 000001, two more open shops, reviews, a member card
UPDATE CMS_Shop SET UDF02 = '01', UDF03 = '10:00-22:00', shoplabel = '川菜;家常菜' WHERE SHOPID = '000001';
INSERT INTO CMS_Shop (COMPANY, SHOPID, CREATOR, ShopName, ShopType, ShopCategory, ShopDiscount, Mobile, Password, Phone, Contact, Address, Latitude,
  Longitude, LogoUrl, provCode, provName, cityCode, cityName, boroCode, boroName, circleCode, circleName, Remark, status, code, shoplabel, allstar,
  goodstar, upnum, UDF02, UDF03)
VALUES
 ('GB01', '000003', 'admin', '康源养生馆', 'S', '0504', 0.80, '13800000003', '123456', '020-66660000', '周医师', '广州市天河区天河北路200号', 23.145000,
  113.330000, 'logo_mshop.png', '440000', '广东省', '440100', '广州市', '440106', '天河区', '44010602', '天河北', '中医推拿，足疗养生', TRUE,
  'S000003', '推拿;足疗', 5, 20, 65, '02', '09:00-23:00'),
 ('GB01', '000004', 'admin', '深港茶餐厅', 'S', '0501', 0.95, '13800000004', '123456', '0755-88880000', '黄老板', '深圳市福田区华强北路1号', 22.546000,
  114.085000, 'logo_000001.png', '440000', '广东省', '440300', '深圳市', '440304', '福田区', '44030401', '华强北', '港式茶餐厅', TRUE, 'S000004',
  '茶餐厅;粤菜', 4, 8, 31, '02', '07:00-22:00');
INSERT INTO cms_commpara (COMPANY, SHOPID, CREATOR, POS_RunModel) VALUES ('GB01', '000003', 'admin', '02'), ('GB01', '000004', 'admin', '02');
INSERT INTO INV_Product (COMPANY, SHOPID, CREATOR, ProductNo, ProductName, ProductSpec, Unit, Classify_2, Property, RetailPrice, SellPrice1,
  IsUpDown, IsHotGoods, Status, PicAddress1, InventoryQty, ProductDesc)
VALUES ('GB01', '000003', 'admin', '300001', '全身推拿60分钟', '60分钟', '次', '', 'S', 168.00, 168.00, 'True', 'True', 'S', 'goods_pkg.png', 999, '舒缓放松'),
 ('GB01', '000004', 'admin', '400001', '菠萝油', '个', '个', '', 'S', 12.00, 12.00, 'True', 'True', 'S', 'goods_020001.png', 100, '招牌');
INSERT INTO CRM_Evaluation (COMPANY, SHOPID, CREATOR, MemberNo, BillNo, msg, star, replyMsg, replyDate, photourl, UDF01, UDF02, CREATE_DATE) VALUES
 ('GB01', '000001', 'M000002', 'M000002', '', '宫保鸡丁很正宗，服务周到', 5, '谢谢光临！', '2024-03-02', 'goods_010001.png', '菜品好吃;服务周到', '宫保鸡丁',
  TIMESTAMP '2024-03-01 19:00:00'),
 ('GB01', '000001', 'M000001', 'M000001', '', '上菜有点慢', 3, '', '', '', '上菜太慢', '', TIMESTAMP '2024-03-05 12:30:00');
INSERT INTO CRM_MemberCard (COMPANY, ShopID, memberno, cardid, cash, cashbonus, redscores, whitescores, startdate, effectdate, rechargedate, state, source)
VALUES ('GB01', '000001', 'M000001', 'V000001', 220.00, 20.00, 0, 0, '2024-01-01', '2027-01-01', '2024-01-01 12:00:00', 'Y', '线上充值');

-- guess game: share of a lost guess returned as a red envelope (candy); goods won earlier by M000002, on the barter shelf
INSERT INTO CMS_BaseVar (COMPANY, ModuleNo, VarField, VarSqe, VarValue, VarDisplay1) VALUES
 ('GB01', 'CMS', 'guessredrate', '1', '0.5', '未猜中返还一半竞猜金额（红包）');
INSERT INTO GUESS_CloudGoods (memberno, cloudyno, shopid, productno, billno, goodsprice, givesprice, state) VALUES
 ('M000002', 0, 'MShop', '11090201', '', 299.00, 260.00, 'S');

-- wallet: withdrawal fee rate, referral reward rate
INSERT INTO CMS_BaseVar (COMPANY, ModuleNo, VarField, VarSqe, VarValue, VarDisplay1) VALUES
 ('GB01', 'CMS', 'withdrawrate', '1', '0.006', '提现手续费0.6%'),
 ('GB01', 'CMS', 'recommendrate', '1', '0.05', '推荐会员消费奖励5%');
-- the members' birthdays moved out of MS005, which the app shows as the Alipay account name
UPDATE CRMMS SET MS005 = '' WHERE MS001 IN ('M000001', 'M000002');

-- agents: M000001 is the approved city agent of 广州市 (2 % of the turnover of the shops there)
INSERT INTO CMS_Shop (COMPANY, SHOPID, CREATOR, ShopName, ShopType, Mobile, Password, Phone, Contact, provCode, provName, cityCode, cityName,
  relationmemberno, status, code, agentrate)
VALUES ('GB01', 'A00001', 'M000001', '张三广州代理', 'S3', '13900000000', '123456', '13900000000', '张三', '440000', '广东省', '440100', '广州市',
  'M000001', TRUE, 'A00001', 0.02);
INSERT INTO SALES_Partner (SHOPID, MemberID, Ratio, BaseNum, Effective, FirstEffective, LastEffective) VALUES
 ('000001', 'M000001', 10, 1, 'True', '2024-01-01', '');

-- merchant side ------------------------------------------------------------------------------------
-- the delivery address of shop 000001 (wholesale purchases)
INSERT INTO CMS_MyAddress (COMPANY, SHOPID, CREATOR, MemberNo, Contact, Mobile, Area, Address, DefaultAddr) VALUES
 ('GB01', '000001', '13800000000', '', '李老板', '13800000000', '广东省广州市天河区', '华夏路10号', 'True');

-- the version on offer is the installed app's (versionName 1.0), so no update is offered until the platform raises it
UPDATE CMS_Company SET APP_Android1_Ver = '1.0' WHERE COMPANY = 'GB01';
-- POS p_discount: the discount kinds (POSDS.DS003) PosDiscountAdded offers — 1 指定折扣率 (DS004), 2 录入折扣率 (DS005), 3 录入折让 (DS006)
UPDATE CMS_BaseVar SET VarValue = VarSqe, VarDisplay1 = CASE VarSqe WHEN '1' THEN '指定折扣率' WHEN '2' THEN '录入折扣率' ELSE '录入折让' END
WHERE ModuleNo = 'POS' AND VarField = 'p_discount';
