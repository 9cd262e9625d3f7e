package cn.com.brirerel.mooc.bean;

/**
 * Holder of the home page carousel items.
 */
public class LoopPagerBean {

    /**
     * One carousel item: its image, the page it opens (a web page or an app link) and its text.
     */
    public static class CarouselListBean {
        private String carousel_url;
        private String carousel_page_url;
        private String carousel_instruction;

        public CarouselListBean(String carousel_url, String carousel_page_url, String carousel_instruction) {
            this.carousel_url = carousel_url;
            this.carousel_page_url = carousel_page_url;
            this.carousel_instruction = carousel_instruction;
        }

        public String getCarousel_url() {
            return carousel_url;
        }

        public String getCarousel_page_url() {
            return carousel_page_url;
        }

        public String getCarousel_instruction() {
            return carousel_instruction;
        }
    }
}
