// Stand-in for the GetOn backend's reference data: car brands and types, car and group tags, provinces, default backgrounds.
package server;

class Data {
    static final int VERSION = 1;
    static final String[][] BRANDS = {
            {"奥迪", "A", "A4L,A6L,Q5,Q7"}, {"宝马", "B", "3系,5系,X3,X5"}, {"奔驰", "B", "C级,E级,GLC,S级"},
            {"保时捷", "B", "911,Cayenne,Macan"}, {"本田", "B", "雅阁,思域,CR-V"}, {"大众", "D", "帕萨特,迈腾,高尔夫,途观"},
            {"丰田", "F", "凯美瑞,卡罗拉,汉兰达,普拉多"}, {"福特", "F", "福克斯,蒙迪欧,野马"}, {"吉利", "J", "博越,帝豪"},
            {"路虎", "L", "揽胜,发现神行"}, {"马自达", "M", "阿特兹,昂克赛拉"}, {"日产", "R", "天籁,轩逸,奇骏"},
            {"特斯拉", "T", "Model S,Model X"}, {"沃尔沃", "W", "S60,XC60,XC90"}, {"雪佛兰", "X", "科鲁兹,迈锐宝"}};
    static final String CAR_TAGS = "改装,越野,自驾游,赛道,经典老车,豪华,性能,新能源,复古,家用";
    static final String[] GROUP_TAGS = {"奥迪,宝马,奔驰,大众,越野,改装", "自驾游,摄影,聚餐,公益,赛车", "音乐,户外,美食,旅行,运动"};
    static final String[][] PROVINCES = {
            {"北京", "B", "北京"}, {"上海", "S", "上海"}, {"广东", "G", "广州,深圳,东莞,佛山"}, {"浙江", "Z", "杭州,宁波,温州"},
            {"江苏", "J", "南京,苏州,无锡"}, {"四川", "S", "成都,绵阳"}, {"湖北", "H", "武汉,宜昌"}, {"山东", "S", "济南,青岛"}};
    static final String BACKGROUNDS = "3a6ea5,a53a3a,3aa56e,a58a3a,6e3aa5,2b2b2b";
}
